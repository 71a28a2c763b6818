/*
 * Through OperatorNode, matrix operands compare element by element into a matrix of 1s and 0s.
 */
package sqv.expression;

/**
 * a &lt;= b gives 1, otherwise 0.
 */
public class LessEqualNode extends OperatorNode
{
	public LessEqualNode( ExpressionNode parent, String name )
	{
		super( parent, name );
	}

	protected double operate( double a, double b )
	{
		return truth( a <= b );
	}
}
