package sqv.expression;

/**
 * tanh(x): the hyperbolic tangent of x, element by element on a matrix.
 */
public class HyperbolicTangentNode extends FunctionNode
{
	public HyperbolicTangentNode( ExpressionNode parent, String name )
	{
		super( parent, name );
	}

	protected double function( double x )
	{
		return Math.tanh( x );
	}
}
