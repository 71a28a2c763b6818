package sqv.expression;

/**
 * 1 when both operands are not zero, otherwise 0.
 */
public class AndNode extends OperatorNode
{
	public AndNode( ExpressionNode parent, String name )
	{
		super( parent, name );
	}

	protected double operate( double a, double b )
	{
		return truth( a != 0 && b != 0 );
	}
}
