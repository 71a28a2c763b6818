package sqv.expression;

/**
 * tan(x): the tangent of x in radians, element by element on a matrix.
 */
public class TangentNode extends FunctionNode
{
	public TangentNode( ExpressionNode parent, String name )
	{
		super( parent, name );
	}

	protected double function( double x )
	{
		return Math.tan( x );
	}
}
