package sqv.widgets;

import java.awt.Graphics2D;

import sqv.expression.ExpressionNode;

/**
 * A line in the foreground colour between two points given in the axes' units, with arrowheads
 * at its ends when asked. The placement box is not used.
 */
public class LineAnimation extends AnimationElement
{
	private boolean m_originArrow;
	private boolean m_endArrow;
	private ExpressionNode m_x1;
	private ExpressionNode m_y1;
	private ExpressionNode m_x2;
	private ExpressionNode m_y2;

	public LineAnimation(String originArrow, String endArrow, ExpressionNode x1, ExpressionNode y1, ExpressionNode x2, ExpressionNode y2)
	{
		m_originArrow = isArrow(originArrow);
		m_endArrow = isArrow(endArrow);
		m_x1 = x1;
		m_y1 = y1;
		m_x2 = x2;
		m_y2 = y2;
	}

	@Override
	protected void draw(Graphics2D graphics, int x, int y, int width, int height)
	{
		double x1 = m_animation.pixelX(m_x1.calculateDouble());
		double y1 = m_animation.pixelY(m_y1.calculateDouble());
		double x2 = m_animation.pixelX(m_x2.calculateDouble());
		double y2 = m_animation.pixelY(m_y2.calculateDouble());
		graphics.setColor(m_colors.getForeground());
		drawArrow(graphics, x1, y1, x2, y2, m_endArrow);
		if (m_originArrow)
			drawArrowHead(graphics, x1, y1, x1 - x2, y1 - y2);
	}
}
