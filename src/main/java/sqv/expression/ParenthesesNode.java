package sqv.expression;

/**
 * (a): its operand unchanged, a real, a matrix or a string.
 */
public class ParenthesesNode extends OperatorNode
{
	public ParenthesesNode( ExpressionNode parent, String name )
	{
		super( parent, name );
	}

	public String calculateString()
	{
		return getChild( 0 ).calculateString();
	}
}
