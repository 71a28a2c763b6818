package sqv.expression;

import Jama.Matrix;

/**
 * size(A): the 1 by 2 matrix [rows columns] of A; a real gives [1 1].
 */
public class SizeNode extends FunctionNode
{
	public SizeNode( ExpressionNode parent, String name )
	{
		super( parent, name );
	}

	public boolean isMatrix()
	{
		return true;
	}

	public Matrix calculateMatrix()
	{
		Matrix a = argument( 0 );
		return new Matrix( new double[][] { { a.getRowDimension(), a.getColumnDimension() } } );
	}
}
