package sqv.expression;

/**
 * sign(x): -1 below 0, 0 at 0, 1 above 0, element by element on a matrix.
 */
public class SignNode extends FunctionNode
{
	public SignNode( ExpressionNode parent, String name )
	{
		super( parent, name );
	}

	protected double function( double x )
	{
		return Math.signum( x );
	}
}
