package sqv.expression;

/**
 * constant(v): with rows and columns, a rows by columns matrix whose elements are all the real v;
 * without them constant(v, A) gives v in the size of A, and v when A is a real. A matrix v is
 * taken element by element.
 */
public class ConstantNode extends FunctionNode
{
	public ConstantNode( ExpressionNode parent, String name, int rows, int columns )
	{
		super( parent, name, rows, columns );
	}

	protected double function( double[] x )
	{
		return x[0];
	}
}
