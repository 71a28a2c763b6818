package sqv.expression;

/**
 * zero: with rows and columns, a rows by columns matrix of zeros; without them zero(A) gives zeros
 * of the size of A, and 0 when A is a real.
 */
public class ZeroNode extends FunctionNode
{
	public ZeroNode( ExpressionNode parent, String name, int rows, int columns )
	{
		super( parent, name, rows, columns );
	}

	protected double function( double[] x )
	{
		return 0;
	}
}
