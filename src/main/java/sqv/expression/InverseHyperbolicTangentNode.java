package sqv.expression;

/**
 * arctanh(x) = ln((1 + x) / (1 - x)) / 2, for x between -1 and 1, element by element on a matrix.
 */
public class InverseHyperbolicTangentNode extends FunctionNode
{
	public InverseHyperbolicTangentNode( ExpressionNode parent, String name )
	{
		super( parent, name );
	}

	protected double function( double x )
	{
		return 0.5 * Math.log( ( 1 + x ) / ( 1 - x ) );
	}
}
