package sqv.expression;

import java.util.Arrays;

/**
 * avg: the mean of the elements of all its arguments (a real is one element), so avg(a, b, c) of
 * reals or avg(A) of the elements of one matrix.
 */
public class AvgNode extends FunctionNode
{
	public AvgNode( ExpressionNode parent, String name )
	{
		super( parent, name );
	}

	public boolean isMatrix()
	{
		return false;
	}

	public double calculateDouble()
	{
		return Arrays.stream( elements() ).average().getAsDouble();
	}
}
