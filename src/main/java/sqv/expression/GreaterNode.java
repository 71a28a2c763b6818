/*
 * With a matrix operand each element compares separately; a 1 by 1 operand serves all.
 */
package sqv.expression;

/**
 * a &gt; b gives 1, otherwise 0.
 */
public class GreaterNode extends OperatorNode
{
	public GreaterNode( ExpressionNode parent, String name )
	{
		super( parent, name );
	}

	protected double operate( double a, double b )
	{
		return truth( a > b );
	}
}
