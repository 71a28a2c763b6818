package sqv.expression;

/**
 * Children: the selector, then literal and code pairs. Runs the code of the first literal equal to
 * the selector: numbers compare by value, strings ignoring case, a string never equals a number.
 */
public class SwitchNode extends ExpressionNode
{
	public SwitchNode( ExpressionNode parent, String name )
	{
		super( parent, name );
	}

	public double calculateDouble()
	{
		ExpressionNode selector = getChild( 0 );
		for( int i = 1; i + 1 < getChildCount(); i += 2 )
		{
			if( matches( selector, getChild( i ) ) )
			{
				getChild( i + 1 ).calculateDouble();
				break;
			}
		}
		return 0;
	}

	private static boolean matches( ExpressionNode selector, ExpressionNode literal )
	{
		String a = EquationNode.stringOf( selector );
		String b = EquationNode.stringOf( literal );
		if( a != null || b != null )
		{
			return a != null && b != null && a.equalsIgnoreCase( b );
		}
		return selector.calculateDouble() == literal.calculateDouble();
	}
}
