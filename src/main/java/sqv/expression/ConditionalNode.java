package sqv.expression;

import Jama.Matrix;

/**
 * Children: condition, then, else. Gives the value of then when the condition is not zero,
 * otherwise the value of else.
 */
public class ConditionalNode extends ExpressionNode
{
	public ConditionalNode( ExpressionNode parent, String name )
	{
		super( parent, name );
	}

	private ExpressionNode branch()
	{
		return getChild( getChild( 0 ).calculateDouble() != 0 ? 1 : 2 );
	}

	public double calculateDouble()
	{
		return branch().calculateDouble();
	}

	public Matrix calculateMatrix()
	{
		return branch().calculateMatrix();
	}

	public boolean isMatrix()
	{
		return branch().isMatrix();
	}

	public String calculateString()
	{
		return branch().calculateString();
	}
}
