package sqv.expression;

/**
 * a ~= b gives 1 when a and b differ, otherwise 0.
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
}
