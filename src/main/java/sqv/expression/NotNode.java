package sqv.expression;

/**
 * not a: 1 when a is zero, otherwise 0.
 */
public class NotNode extends OperatorNode
{
	public NotNode( ExpressionNode parent, String name )
	{
		super( parent, name );
	}

	protected double operate( double a )
	{
		return truth( a == 0 );
	}
}
