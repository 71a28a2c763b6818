package sqv.expression;

/**
 * sqr(x) = x * x, element by element on a matrix.
 */
public class SquareNode extends FunctionNode
{
	public SquareNode( ExpressionNode parent, String name )
	{
		super( parent, name );
	}

	protected double function( double x )
	{
		return x * x;
	}
}
