package sqv.expression;

/**
 * rank(A): the rank of A, the number of its independent rows.
 */
public class RankNode extends FunctionNode
{
	public RankNode( ExpressionNode parent, String name )
	{
		super( parent, name );
	}

	public boolean isMatrix()
	{
		return false;
	}

	public double calculateDouble()
	{
		return argument( 0 ).rank();
	}
}
