package sqv.expression;

/**
 * det(A): the determinant of the square matrix A.
 */
public class DetNode extends FunctionNode
{
	public DetNode( ExpressionNode parent, String name )
	{
		super( parent, name );
	}

	public boolean isMatrix()
	{
		return false;
	}

	public double calculateDouble()
	{
		return argument( 0 ).det();
	}
}
