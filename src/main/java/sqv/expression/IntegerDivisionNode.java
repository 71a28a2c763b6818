package sqv.expression;

/**
 * a div b = the whole part of a / b, truncated toward zero.
 */
public class IntegerDivisionNode extends OperatorNode
{
	public IntegerDivisionNode( ExpressionNode parent, String name )
	{
		super( parent, name );
	}

	protected double operate( double a, double b )
	{
		return (long) ( a / b );
	}
}
