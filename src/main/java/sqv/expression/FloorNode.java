package sqv.expression;

/**
 * floor(x): the greatest whole number not above x, element by element on a matrix.
 */
public class FloorNode extends FunctionNode
{
	public FloorNode( ExpressionNode parent, String name )
	{
		super( parent, name );
	}

	protected double function( double x )
	{
		return Math.floor( x );
	}
}
