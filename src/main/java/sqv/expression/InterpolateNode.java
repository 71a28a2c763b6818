package sqv.expression;

/**
 * interpolate(x, xs, ys): the y at the real x on the straight lines between the points (xs, ys),
 * xs ascending; below the first xs the first ys, above the last xs the last ys.
 */
public class InterpolateNode extends FunctionNode
{
	public InterpolateNode( ExpressionNode parent, String name )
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
		double[] ys = argument( 2 ).getRowPackedCopy();
		if( x <= xs[0] )
		{
			return ys[0];
		}
		for( int i = 1; i < xs.length; i++ )
		{
			if( x < xs[i] )
			{
				return ys[i - 1] + ( ys[i] - ys[i - 1] ) * ( x - xs[i - 1] ) / ( xs[i] - xs[i - 1] );
			}
		}
		return ys[xs.length - 1];
	}
}
