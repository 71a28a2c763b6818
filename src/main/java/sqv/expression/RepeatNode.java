package sqv.expression;

/**
 * Children: code, until condition. Runs the code, then again until the condition is not zero.
 */
public class RepeatNode extends ExpressionNode
{
	public RepeatNode( ExpressionNode parent, String name )
	{
		super( parent, name );
	}

	public double calculateDouble()
	{
		do
		{
			getChild( 0 ).calculateDouble();
		}
		while( getChild( 1 ).calculateDouble() == 0 );
		return 0;
	}
}
