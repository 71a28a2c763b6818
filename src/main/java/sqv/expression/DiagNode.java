package sqv.expression;

import Jama.Matrix;

/**
 * diag(v): the elements of v, row by row, become the diagonal of a square matrix with as many
 * rows; with rows and columns, the matrix has that size and its diagonal takes as many of them as
 * fit, the rest being zeros.
 */
public class DiagNode extends FunctionNode
{
	public DiagNode( ExpressionNode parent, String name, int rows, int columns )
	{
		super( parent, name, rows, columns );
	}

	public boolean isMatrix()
	{
		return true;
	}

	public Matrix calculateMatrix()
	{
		double[] v = argument( 0 ).getRowPackedCopy();
		Matrix result = sized() ? new Matrix( m_rows, m_columns ) : new Matrix( v.length, v.length );
		for( int i = 0; i < v.length && i < result.getRowDimension() && i < result.getColumnDimension(); i++ )
		{
			result.set( i, i, v[i] );
		}
		return result;
	}
}
