package sqv.expression;

/**
 * sinh(x): the hyperbolic sine of x, element by element on a matrix.
 */
public class HyperbolicSineNode extends FunctionNode
{
	public HyperbolicSineNode( ExpressionNode parent, String name )
	{
		super( parent, name );
	}

	protected double function( double x )
	{
		return Math.sinh( x );
	}
}
