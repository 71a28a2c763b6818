package sqv.expression;

/**
 * trace(A): the sum of the diagonal elements of A.
 */
public class TraceNode extends FunctionNode
{
	public TraceNode( ExpressionNode parent, String name )
	{
		super( parent, name );
	}

	public boolean isMatrix()
	{
		return false;
	}

	public double calculateDouble()
	{
		return argument( 0 ).trace();
	}
}
