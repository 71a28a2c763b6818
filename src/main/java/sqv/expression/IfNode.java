package sqv.expression;

/**
 * Children: condition, then code, optional else code. Runs the then code when the condition is
 * not zero, otherwise the else code.
 */
public class IfNode extends ExpressionNode
{
	public IfNode( ExpressionNode parent, String name )
	{
		super( parent, name );
	}

	public double calculateDouble()
	{
		if( getChild( 0 ).calculateDouble() != 0 )
		{
			getChild( 1 ).calculateDouble();
		}
		else if( getChildCount() > 2 )
		{
			getChild( 2 ).calculateDouble();
		}
		return 0;
	}
}
