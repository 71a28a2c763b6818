package sqv.expression;

/**
 * A block of statements and equations: running it runs its children in order.
 */
public class CodeNode extends ExpressionNode
{
	public CodeNode( ExpressionNode parent )
	{
		super( parent, "code" );
	}

	public double calculateDouble()
	{
		for( int i = 0; i < getChildCount(); i++ )
		{
			getChild( i ).calculateDouble();
		}
		return 0;
	}
}
