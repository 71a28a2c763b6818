package sqv.expression;

import Jama.Matrix;

/**
 * A constant: a matrix, a number when the text reads as one, otherwise a string (which reads as 0
 * where a number is needed).
 */
public class LiteralNode extends ExpressionNode
{
	private double m_value;
	private String m_string;
	private Matrix m_matrix;

	public LiteralNode( ExpressionNode parent, String text )
	{
		super( parent, text );
		try
		{
			m_value = Double.parseDouble( text.trim() );
		}
		catch( NumberFormatException e )
		{
			m_string = text;
		}
	}

	public LiteralNode( ExpressionNode parent, Matrix matrix )
	{
		super( parent, "matrix" );
		m_matrix = matrix;
	}

	public double calculateDouble()
	{
		return m_matrix != null ? m_matrix.get( 0, 0 ) : m_value;
	}

	public Matrix calculateMatrix()
	{
		return m_matrix != null ? m_matrix.copy() : new Matrix( 1, 1, m_value );
	}

	public boolean isMatrix()
	{
		return m_matrix != null;
	}

	public String calculateString()
	{
		if( m_string == null )
		{
			return super.calculateString();
		}
		return m_string;
	}
}
