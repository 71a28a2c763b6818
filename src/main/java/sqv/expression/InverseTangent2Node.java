package sqv.expression;

/**
 * atan2(y, x): the angle in radians of the point (x, y), from -pi to pi; element by element when
 * an argument is a matrix.
 */
public class InverseTangent2Node extends FunctionNode
{
	public InverseTangent2Node( ExpressionNode parent, String name )
	{
		super( parent, name );
	}

	protected double function( double[] x )
	{
		return Math.atan2( x[0], x[1] );
	}
}
