package sqv.expression;

/**
 * exp10(x): 10 to the power x, element by element on a matrix.
 */
public class Exponent10Node extends FunctionNode
{
	public Exponent10Node( ExpressionNode parent, String name )
	{
		super( parent, name );
	}

	protected double function( double x )
	{
		return Math.pow( 10, x );
	}
}
