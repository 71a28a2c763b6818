package sqv.expression;

/**
 * Children: condition, code. Runs the code as long as the condition is not zero, testing first.
 */
public class WhileNode extends ExpressionNode
{
	public WhileNode( ExpressionNode parent, String name )
	{
		super( parent, name );
	}

	public double calculateDouble()
	{
		while( getChild( 0 ).calculateDouble() != 0 )
		{
			getChild( 1 ).calculateDouble();
		}
		return 0;
	}
}
