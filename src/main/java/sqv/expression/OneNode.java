package sqv.expression;

/**
 * one: with rows and columns, a rows by columns matrix of ones; without them one(A) gives ones of
 * the size of A, and 1 when A is a real.
 */
public class OneNode extends FunctionNode
{
	public OneNode( ExpressionNode parent, String name, int rows, int columns )
	{
		super( parent, name, rows, columns );
	}

	protected double function( double[] x )
	{
		return 1;
	}
}
