package sqv.expression;

/**
 * sqrt(x): the square root of x, element by element on a matrix.
 */
public class SquareRootNode extends FunctionNode
{
	public SquareRootNode( ExpressionNode parent, String name )
	{
		super( parent, name );
	}

	protected double function( double x )
	{
		return Math.sqrt( x );
	}
}
