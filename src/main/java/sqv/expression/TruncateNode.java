package sqv.expression;

/**
 * trunc(x): x without its fraction, rounded towards 0, element by element on a matrix.
 */
public class TruncateNode extends FunctionNode
{
	public TruncateNode( ExpressionNode parent, String name )
	{
		super( parent, name );
	}

	protected double function( double x )
	{
		return x < 0 ? Math.ceil( x ) : Math.floor( x );
	}
}
