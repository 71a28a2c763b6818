package sqv.expression;

/**
 * arctan(x): the arc tangent of x, in radians, element by element on a matrix.
 */
public class InverseTangentNode extends FunctionNode
{
	public InverseTangentNode( ExpressionNode parent, String name )
	{
		super( parent, name );
	}

	protected double function( double x )
	{
		return Math.atan( x );
	}
}
