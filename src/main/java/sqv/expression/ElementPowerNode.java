package sqv.expression;

/**
 * a .^ b: each element raised to the power.
 */
public class ElementPowerNode extends OperatorNode
{
	public ElementPowerNode( ExpressionNode parent, String name )
	{
		super( parent, name );
	}

	protected double operate( double a, double b )
	{
		return Math.pow( a, b );
	}
}
