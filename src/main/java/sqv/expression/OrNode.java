package sqv.expression;

/**
 * 1 when an operand is not zero, otherwise 0.
 */
public class OrNode extends OperatorNode
{
	public OrNode( ExpressionNode parent, String name )
	{
		super( parent, name );
	}

	protected double operate( double a, double b )
	{
		return truth( a != 0 || b != 0 );
	}
}
