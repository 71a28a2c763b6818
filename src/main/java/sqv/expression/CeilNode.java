package sqv.expression;

/**
 * ceil(x): the least whole number not below x, element by element on a matrix.
 */
public class CeilNode extends FunctionNode
{
	public CeilNode( ExpressionNode parent, String name )
	{
		super( parent, name );
	}

	protected double function( double x )
	{
		return Math.ceil( x );
	}
}
