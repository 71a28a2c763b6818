package sqv.expression;

import Jama.Matrix;

/**
 * substitute(v, i, x): a copy of v whose element i (from 1, counted down the columns, so the i-th
 * of a vector) is the real x.
 */
public class SubstituteNode extends FunctionNode
{
	public SubstituteNode( ExpressionNode parent, String name )
	{
		super( parent, name );
	}

	public boolean isMatrix()
	{
		return true;
	}

	public Matrix calculateMatrix()
	{
		Matrix v = argument( 0 ).copy();
		int k = (int) value( 1 ) - 1;
		v.set( k % v.getRowDimension(), k / v.getRowDimension(), value( 2 ) );
		return v;
	}
}
