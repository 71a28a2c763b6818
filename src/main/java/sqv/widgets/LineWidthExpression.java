package sqv.widgets;

import sqv.expression.ExpressionNode;

/**
 * The line width of an animation element in pixels, as an expression; 1 without one.
 */
public class LineWidthExpression
{
	private ExpressionNode m_lineWidth = null;

	public void setLineWidth(ExpressionNode lineWidth)
	{
		m_lineWidth = lineWidth;
	}

	public float getLineWidth()
	{
		return m_lineWidth == null ? 1 : (float) m_lineWidth.calculateDouble();
	}
}
