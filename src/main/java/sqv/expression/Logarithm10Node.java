package sqv.expression;

/**
 * log10(x): the base 10 logarithm of x, element by element on a matrix.
 */
public class Logarithm10Node extends FunctionNode
{
	public Logarithm10Node( ExpressionNode parent, String name )
	{
		super( parent, name );
	}

	protected double function( double x )
	{
		return Math.log10( x );
	}
}
