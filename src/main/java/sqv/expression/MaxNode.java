package sqv.expression;

import java.util.Arrays;

/**
 * max: the greatest element of all its arguments (a real is one element), so max(a, b, c) of reals
 * or max(A) of the elements of one matrix.
 */
public class MaxNode extends FunctionNode
{
	public MaxNode( ExpressionNode parent, String name )
	{
		super( parent, name );
	}

	public boolean isMatrix()
	{
		return false;
	}

	public double calculateDouble()
	{
		return Arrays.stream( elements() ).max().getAsDouble();
	}
}
