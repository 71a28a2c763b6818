package sqv.expression;

/**
 * |a|: the absolute value, element by element for a matrix.
 */
public class OutfixAbsoluteNode extends OperatorNode
{
	public OutfixAbsoluteNode( ExpressionNode parent, String name )
	{
		super( parent, name );
	}

	protected double operate( double a )
	{
		return Math.abs( a );
	}
}
