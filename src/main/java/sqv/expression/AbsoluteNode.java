package sqv.expression;

/**
 * abs(x): the absolute value of x, element by element on a matrix.
 */
public class AbsoluteNode extends FunctionNode
{
	public AbsoluteNode( ExpressionNode parent, String name )
	{
		super( parent, name );
	}

	protected double function( double x )
	{
		return Math.abs( x );
	}
}
