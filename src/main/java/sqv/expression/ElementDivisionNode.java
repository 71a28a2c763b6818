package sqv.expression;

/**
 * a ./ b: the element by element quotient.
 */
public class ElementDivisionNode extends OperatorNode
{
	public ElementDivisionNode( ExpressionNode parent, String name )
	{
		super( parent, name );
	}

	protected double operate( double a, double b )
	{
		return a / b;
	}
}
