package sqv.expression;

/**
 * round(x): the nearest whole number, halves away from 0, element by element on a matrix.
 */
public class RoundNode extends FunctionNode
{
	public RoundNode( ExpressionNode parent, String name )
	{
		super( parent, name );
	}

	protected double function( double x )
	{
		return Math.signum( x ) * Math.floor( Math.abs( x ) + 0.5 );
	}
}
