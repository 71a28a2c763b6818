package sqv.expression;

/**
 * arcsinh(x) = ln(x + sqrt(x*x + 1)), element by element on a matrix.
 */
public class InverseHyperbolicSineNode extends FunctionNode
{
	public InverseHyperbolicSineNode( ExpressionNode parent, String name )
	{
		super( parent, name );
	}

	protected double function( double x )
	{
		return Math.log( x + Math.sqrt( x * x + 1 ) );
	}
}
