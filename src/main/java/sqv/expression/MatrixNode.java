package sqv.expression;

import Jama.Matrix;

/**
 * A rows by columns matrix whose elements are its children, row by row.
 */
public class MatrixNode extends ExpressionNode
{
	public MatrixNode( ExpressionNode parent, String name, int rows, int columns )
	{
		super( parent, name, rows, columns );
	}

	public Matrix calculateMatrix()
	{
		Matrix matrix = new Matrix( m_rows, m_columns );
		for( int i = 0; i < getChildCount(); i++ )
		{
			matrix.set( i / m_columns, i % m_columns, getChild( i ).calculateDouble() );
		}
		return matrix;
	}

	public boolean isMatrix()
	{
		return true;
	}
}
