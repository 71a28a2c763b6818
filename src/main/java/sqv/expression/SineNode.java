package sqv.expression;

/**
 * sin(x): the sine of x in radians, element by element on a matrix.
 */
public class SineNode extends FunctionNode
{
	public SineNode( ExpressionNode parent, String name )
	{
		super( parent, name );
	}

	protected double function( double x )
	{
		return Math.sin( x );
	}
}
