package sqv.expression;

/**
 * a == b gives 1, otherwise 0.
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
}
