package sqv.expression;

/**
 * random: a number drawn uniformly from [0, 1); with rows and columns, a matrix of that size of
 * such numbers.
 */
public class RandomScalarNode extends FunctionNode
{
	public RandomScalarNode( ExpressionNode parent, String name )
	{
		super( parent, name );
	}

	protected RandomScalarNode( ExpressionNode parent, String name, int rows, int columns )
	{
		super( parent, name, rows, columns );
	}

	protected double function( double[] x )
	{
		return Math.random();
	}
}
