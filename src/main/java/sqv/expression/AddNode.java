package sqv.expression;

import java.util.Arrays;

import Jama.Matrix;

/**
 * add(v, x): v with the real x appended; a column of more than one row grows by a row, a row (or a
 * real) by a column.
 */
public class AddNode extends FunctionNode
{
	public AddNode( ExpressionNode parent, String name )
	{
		super( parent, name );
	}

	public boolean isMatrix()
	{
		return true;
	}

	public Matrix calculateMatrix()
	{
		Matrix v = argument( 0 );
		double[] e = v.getColumnPackedCopy();
		int n = e.length;
		e = Arrays.copyOf( e, n + 1 );
		e[n] = value( 1 );
		return new Matrix( e, v.getColumnDimension() == 1 && n > 1 ? n + 1 : 1 );
	}
}
