package sqv.expression;

/**
 * arccos(x): the arc cosine of x, in radians, element by element on a matrix.
 */
public class InverseCosineNode extends FunctionNode
{
	public InverseCosineNode( ExpressionNode parent, String name )
	{
		super( parent, name );
	}

	protected double function( double x )
	{
		return Math.acos( x );
	}
}
