package sqv.expression;

/**
 * arcsin(x): the arc sine of x, in radians, element by element on a matrix.
 */
public class InverseSineNode extends FunctionNode
{
	public InverseSineNode( ExpressionNode parent, String name )
	{
		super( parent, name );
	}

	protected double function( double x )
	{
		return Math.asin( x );
	}
}
