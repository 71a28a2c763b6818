package sqv.expression;

/**
 * a .* b: the element by element product.
 */
public class ElementTimesNode extends OperatorNode
{
	public ElementTimesNode( ExpressionNode parent, String name )
	{
		super( parent, name );
	}

	protected double operate( double a, double b )
	{
		return a * b;
	}
}
