package sqv.expression;

/**
 * 1 when exactly one operand is not zero, otherwise 0.
 */
public class XorNode extends OperatorNode
{
	public XorNode( ExpressionNode parent, String name )
	{
		super( parent, name );
	}

	protected double operate( double a, double b )
	{
		return truth( ( a != 0 ) != ( b != 0 ) );
	}
}
