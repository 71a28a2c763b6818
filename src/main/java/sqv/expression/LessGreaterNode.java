package sqv.expression;

/**
 * a ~= b gives 1 when a and b differ, otherwise 0. Two strings compare as text ignoring case.
 */
public class LessGreaterNode extends OperatorNode
{
	public LessGreaterNode( ExpressionNode parent, String name )
	{
		super( parent, name );
	}

	protected double operate( double a, double b )
	{
		return truth( a != b );
	}

	public double calculateDouble()
	{
		Boolean same = EqualNode.sameText( this );
		return same != null ? truth( !same ) : super.calculateDouble();
	}
}
