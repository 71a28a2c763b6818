package sqv.expression;

/**
 * a == b gives 1, otherwise 0. Two strings compare as text ignoring case, as switch compares them.
 */
public class EqualNode extends OperatorNode
{
	public EqualNode( ExpressionNode parent, String name )
	{
		super( parent, name );
	}

	protected double operate( double a, double b )
	{
		return truth( a == b );
	}

	public double calculateDouble()
	{
		Boolean same = sameText( this );
		return same != null ? truth( same ) : super.calculateDouble();
	}

	/**
	 * Whether the two operands of the node hold the same text ignoring case; null unless both are
	 * strings.
	 */
	static Boolean sameText( OperatorNode node )
	{
		String a = EquationNode.stringOf( node.getChild( 0 ) );
		String b = EquationNode.stringOf( node.getChild( 1 ) );
		return a != null && b != null ? a.equalsIgnoreCase( b ) : null;
	}
}
