package sqv.expression;

/**
 * a + b; matrices element by element.
 */
public class PlusNode extends OperatorNode
{
	public PlusNode( ExpressionNode parent, String name )
	{
		super( parent, name );
	}

	protected double operate( double a, double b )
	{
		return a + b;
	}
}
