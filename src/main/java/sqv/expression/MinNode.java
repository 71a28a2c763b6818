package sqv.expression;

import java.util.Arrays;

/**
 * min: the least element of all its arguments (a real is one element), so min(a, b, c) of reals or
 * min(A) of the elements of one matrix.
 */
public class MinNode extends FunctionNode
{
	public MinNode( ExpressionNode parent, String name )
	{
		super( parent, name );
	}

	public boolean isMatrix()
	{
		return false;
	}

	public double calculateDouble()
	{
		return Arrays.stream( elements() ).min().getAsDouble();
	}
}
