package sqv.expression;

/**
 * ||a||: the Euclidean norm of a vector, the Frobenius norm of a matrix, the absolute value of a
 * real.
 */
public class NormNode extends OperatorNode
{
	public NormNode( ExpressionNode parent, String name )
	{
		super( parent, name );
	}

	public boolean isMatrix()
	{
		return false;
	}

	public double calculateDouble()
	{
		return getChild( 0 ).calculateMatrix().normF();
	}
}
