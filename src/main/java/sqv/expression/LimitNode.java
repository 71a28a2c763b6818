package sqv.expression;

/**
 * limit(x, low, high): x held between low and high (low when x is below it, high when above);
 * element by element when an argument is a matrix.
 */
public class LimitNode extends FunctionNode
{
	public LimitNode( ExpressionNode parent, String name )
	{
		super( parent, name );
	}

	protected double function( double[] x )
	{
		return Math.max( x[1], Math.min( x[2], x[0] ) );
	}
}
