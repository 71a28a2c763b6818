package sqv.expression;

/**
 * random with rows and columns: a rows by columns matrix of numbers drawn uniformly from [0, 1);
 * when either is absent (-1), one such number.
 */
public class RandomMatrixNode extends RandomScalarNode
{
	public RandomMatrixNode( ExpressionNode parent, String name, int rows, int columns )
	{
		super( parent, name, rows, columns );
	}
}
