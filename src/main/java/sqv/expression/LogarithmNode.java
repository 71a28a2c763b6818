package sqv.expression;

/**
 * log(x): the natural logarithm of x, element by element on a matrix.
 */
public class LogarithmNode extends FunctionNode
{
	public LogarithmNode( ExpressionNode parent, String name )
	{
		super( parent, name );
	}

	protected double function( double x )
	{
		return Math.log( x );
	}
}
