package sqv.expression;

/**
 * log2(x): the base 2 logarithm of x, element by element on a matrix.
 */
public class Logarithm2Node extends FunctionNode
{
	public Logarithm2Node( ExpressionNode parent, String name )
	{
		super( parent, name );
	}

	protected double function( double x )
	{
		return Math.log( x ) / Math.log( 2 );
	}
}
