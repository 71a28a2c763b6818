package sqv.expression;

/**
 * exp2(x): 2 to the power x, element by element on a matrix.
 */
public class Exponent2Node extends FunctionNode
{
	public Exponent2Node( ExpressionNode parent, String name )
	{
		super( parent, name );
	}

	protected double function( double x )
	{
		return Math.pow( 2, x );
	}
}
