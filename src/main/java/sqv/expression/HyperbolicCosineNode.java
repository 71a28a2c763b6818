package sqv.expression;

/**
 * cosh(x): the hyperbolic cosine of x, element by element on a matrix.
 */
public class HyperbolicCosineNode extends FunctionNode
{
	public HyperbolicCosineNode( ExpressionNode parent, String name )
	{
		super( parent, name );
	}

	protected double function( double x )
	{
		return Math.cosh( x );
	}
}
