package sqv.expression;

/**
 * exp(x): e to the power x, element by element on a matrix.
 */
public class ExponentNode extends FunctionNode
{
	public ExponentNode( ExpressionNode parent, String name )
	{
		super( parent, name );
	}

	protected double function( double x )
	{
		return Math.exp( x );
	}
}
