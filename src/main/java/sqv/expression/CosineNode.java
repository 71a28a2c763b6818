package sqv.expression;

/**
 * cos(x): the cosine of x in radians, element by element on a matrix.
 */
public class CosineNode extends FunctionNode
{
	public CosineNode( ExpressionNode parent, String name )
	{
		super( parent, name );
	}

	protected double function( double x )
	{
		return Math.cos( x );
	}
}
