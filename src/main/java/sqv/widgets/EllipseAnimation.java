package sqv.widgets;

import java.awt.Graphics2D;
import java.awt.geom.Arc2D;

import sqv.expression.ExpressionNode;

/**
 * The part of the ellipse in its box between a start and a stop angle, in degrees counter-clockwise
 * from the right: the sector is filled with the background colour and its arc drawn in the
 * foreground colour, with arrowheads at the ends when asked.
 */
public class EllipseAnimation extends AnimationElement
{
	private boolean m_startArrow;
	private boolean m_stopArrow;
	private ExpressionNode m_start;
	private ExpressionNode m_stop;

	public EllipseAnimation(String startArrow, String stopArrow, ExpressionNode start, ExpressionNode stop)
	{
		m_startArrow = isArrow(startArrow);
		m_stopArrow = isArrow(stopArrow);
		m_start = start;
		m_stop = stop;
	}

	@Override
	protected void draw(Graphics2D graphics, int x, int y, int width, int height)
	{
		double start = m_start.calculateDouble();
		double extent = m_stop.calculateDouble() - start;
		graphics.setColor(m_colors.getBackground());
		graphics.fill(new Arc2D.Double(x, y, width, height, start, extent, Arc2D.PIE));
		graphics.setColor(m_colors.getForeground());
		if (lineWidth() > 0)
			graphics.draw(new Arc2D.Double(x, y, width, height, start, extent, Arc2D.OPEN));
		if (m_startArrow)
			arcHead(graphics, x, y, width, height, start, -Math.signum(extent));
		if (m_stopArrow)
			arcHead(graphics, x, y, width, height, start + extent, Math.signum(extent));
	}

	/**
	 * An arrowhead on the ellipse at the angle, along the arc towards larger angles for direction 1
	 * and smaller ones for -1.
	 */
	private void arcHead(Graphics2D graphics, int x, int y, int width, int height, double degrees, double direction)
	{
		double angle = Math.toRadians(degrees);
		double rx = width / 2.0;
		double ry = height / 2.0;
		drawArrowHead(graphics, x + rx + rx * Math.cos(angle), y + ry - ry * Math.sin(angle),
			-direction * rx * Math.sin(angle), -direction * ry * Math.cos(angle));
	}
}
