package sqv.expression;

/**
 * a / b; a matrix is divided by a scalar element by element.
 */
public class DivisionNode extends OperatorNode
{
	public DivisionNode( ExpressionNode parent, String name )
	{
		super( parent, name );
	}

	protected double operate( double a, double b )
	{
		return a / b;
	}
}
