package sqv.widgets;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.geom.Ellipse2D;
import java.awt.geom.Path2D;
import java.awt.geom.Point2D;
import java.util.Iterator;
import java.util.LinkedList;

import sqv.expression.ExpressionNode;

/**
 * A ball in its box, filled with the background colour or only outlined, with two arrows from its
 * centre to the centre plus (x, y) of their expressions in the axes' units, in the additional1 and
 * additional2 colours (no expressions: no arrow). Unless the trace type is "none" it leaves, in the
 * foreground colour, a trace of its last positions, one kept every traceInterval updates: a line
 * through them for "line", a dot at each for any other type.
 */
public class BallAnimation extends AnimationElement
{
	private boolean m_filled;
	private boolean m_arrow1;
	private boolean m_arrow2;
	private ExpressionNode m_arrow1X;
	private ExpressionNode m_arrow1Y;
	private ExpressionNode m_arrow2X;
	private ExpressionNode m_arrow2Y;
	private boolean m_trace;
	private boolean m_traceLine;
	private int m_tracePoints;
	private int m_traceInterval;
	private int m_updates = 0;
	private LinkedList<Point2D.Double> m_tracePositions = new LinkedList<>();

	public BallAnimation(boolean filled, String arrow1, String arrow2, ExpressionNode arrow1X, ExpressionNode arrow1Y,
		ExpressionNode arrow2X, ExpressionNode arrow2Y, String traceType, int tracePoints, int traceInterval)
	{
		m_filled = filled;
		m_arrow1 = isArrow(arrow1);
		m_arrow2 = isArrow(arrow2);
		m_arrow1X = arrow1X;
		m_arrow1Y = arrow1Y;
		m_arrow2X = arrow2X;
		m_arrow2Y = arrow2Y;
		m_trace = !traceType.equalsIgnoreCase("none");
		m_traceLine = traceType.equalsIgnoreCase("line");
		m_tracePoints = tracePoints;
		m_traceInterval = traceInterval;
	}

	/**
	 * Keeps the centre as a trace position every traceInterval updates, the first one included.
	 */
	@Override
	public void update()
	{
		if (!m_trace || m_updates++ % m_traceInterval != 0)
			return;
		synchronized (m_tracePositions)
		{
			m_tracePositions.add(new Point2D.Double(m_placement.getXPosition() + m_placement.getWidth() / 2,
				m_placement.getYPosition() + m_placement.getHeight() / 2));
			if (m_tracePositions.size() > m_tracePoints)
				m_tracePositions.removeFirst();
		}
	}

	@Override
	protected void draw(Graphics2D graphics, int x, int y, int width, int height)
	{
		graphics.setColor(m_colors.getForeground());
		synchronized (m_tracePositions)
		{
			Path2D.Double line = new Path2D.Double();
			Iterator<Point2D.Double> itPositions = m_tracePositions.iterator();
			while (itPositions.hasNext())
			{
				Point2D.Double position = itPositions.next();
				if (!m_traceLine)
					graphics.fill(new Ellipse2D.Double(position.x - 1.5, position.y - 1.5, 3, 3));
				else if (line.getCurrentPoint() == null)
					line.moveTo(position.x, position.y);
				else
					line.lineTo(position.x, position.y);
			}
			graphics.draw(line);
		}
		paintShape(graphics, new Ellipse2D.Double(x, y, width, height), m_filled ? m_colors.getBackground() : null);
		double centreX = x + width / 2.0;
		double centreY = y + height / 2.0;
		arrow(graphics, centreX, centreY, m_arrow1X, m_arrow1Y, m_arrow1, m_colors.getAdditional1());
		arrow(graphics, centreX, centreY, m_arrow2X, m_arrow2Y, m_arrow2, m_colors.getAdditional2());
	}

	private void arrow(Graphics2D graphics, double centreX, double centreY, ExpressionNode dx, ExpressionNode dy, boolean head, Color color)
	{
		if (dx == null)
			return;
		graphics.setColor(color);
		drawArrow(graphics, centreX, centreY, centreX + m_animation.pixelX(dx.calculateDouble()) - m_animation.pixelX(0),
			centreY + m_animation.pixelY(dy.calculateDouble()) - m_animation.pixelY(0), head);
	}
}
