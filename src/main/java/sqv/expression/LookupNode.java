package sqv.expression;

/**
 * lookup(x, xs, ys): the ys of the last xs not above the real x, xs ascending; below the first xs
 * the first ys.
 */
public class LookupNode extends FunctionNode
{
	public LookupNode( ExpressionNode parent, String name )
	{
		super( parent, name );
	}

	public boolean isMatrix()
	{
		return false;
	}

	public double calculateDouble()
	{
		double x = value( 0 );
		double[] xs = argument( 1 ).getRowPackedCopy();
		int i = 0;
		while( i + 1 < xs.length && xs[i + 1] <= x )
		{
			i++;
		}
		return argument( 2 ).getRowPackedCopy()[i];
	}
}
