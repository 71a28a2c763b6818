package sqv.expression;

/**
 * +a: the operand unchanged.
 */
public class PrefixPlusNode extends OperatorNode
{
	public PrefixPlusNode( ExpressionNode parent, String name )
	{
		super( parent, name );
	}
}
