package sqv.expression;

/**
 * arccosh(x) = ln(x + sqrt(x*x - 1)), for x from 1, element by element on a matrix.
 */
public class InverseHyperbolicCosineNode extends FunctionNode
{
	public InverseHyperbolicCosineNode( ExpressionNode parent, String name )
	{
		super( parent, name );
	}

	protected double function( double x )
	{
		return Math.log( x + Math.sqrt( x * x - 1 ) );
	}
}
