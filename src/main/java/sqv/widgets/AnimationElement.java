package sqv.widgets;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.awt.geom.Line2D;
import java.awt.geom.Path2D;

import javax.swing.JComponent;

/**
 * One element of an animation. Its component covers the whole animation and draws the element in
 * the pixel box that its placement expression gives, in the colours and line width of its
 * expressions. Also holds the drawing that several elements share.
 */
public abstract class AnimationElement extends DynamicWidget
{
	protected PlacementExpression m_placement;
	protected ColorsExpression m_colors;
	protected LineWidthExpression m_lineWidthExpression;
	AnimationWidget m_animation;

	public AnimationElement()
	{
		m_component = new ElementComponent();
	}

	public void setPlacement(PlacementExpression placement)
	{
		m_placement = placement;
	}

	public void setColors(ColorsExpression colors)
	{
		m_colors = colors;
	}

	public void setLineWidth(LineWidthExpression lineWidth)
	{
		m_lineWidthExpression = lineWidth;
	}

	/**
	 * Draws the element in its box, given in pixels of the animation; the stroke has the line
	 * width already.
	 */
	protected void draw(Graphics2D graphics, int x, int y, int width, int height)
	{
	}

	/**
	 * The line width in pixels; a negative width counts as 0.
	 */
	float lineWidth()
	{
		return Math.max(0, m_lineWidthExpression.getLineWidth());
	}

	/**
	 * Any arrow type other than "none" draws an arrowhead.
	 */
	static boolean isArrow(String type)
	{
		return !type.equalsIgnoreCase("none");
	}

	/**
	 * Fills the shape, unless fill is null, and outlines it in the foreground colour when the line
	 * width is above 0.
	 */
	void paintShape(Graphics2D graphics, Shape shape, Color fill)
	{
		if (fill != null)
		{
			graphics.setColor(fill);
			graphics.fill(shape);
		}
		if (lineWidth() > 0)
		{
			graphics.setColor(m_colors.getForeground());
			graphics.draw(shape);
		}
	}

	/**
	 * A line from (x1, y1) to (x2, y2) in pixels, with an arrowhead at (x2, y2) when head is set.
	 */
	void drawArrow(Graphics2D graphics, double x1, double y1, double x2, double y2, boolean head)
	{
		graphics.draw(new Line2D.Double(x1, y1, x2, y2));
		if (head)
			drawArrowHead(graphics, x2, y2, x2 - x1, y2 - y1);
	}

	/**
	 * A filled arrowhead with its tip at (x, y), pointing along (dx, dy); none for a zero direction.
	 */
	void drawArrowHead(Graphics2D graphics, double x, double y, double dx, double dy)
	{
		double length = Math.hypot(dx, dy);
		if (length == 0)
			return;
		double size = 6 + 2 * lineWidth();
		double ux = dx / length * size;
		double uy = dy / length * size;
		Path2D.Double head = new Path2D.Double();
		head.moveTo(x, y);
		head.lineTo(x - ux - uy / 2, y - uy + ux / 2);
		head.lineTo(x - ux + uy / 2, y - uy - ux / 2);
		head.closePath();
		graphics.fill(head);
	}

	/**
	 * Elements that follow variables read them when drawn; the animation repaints after each update.
	 */
	@Override
	public void update()
	{
	}

	@Override
	protected boolean canChangeState()
	{
		return false;
	}

	@Override
	protected boolean needsUpdate()
	{
		return false;
	}

	private class ElementComponent extends JComponent
	{
		private static final long serialVersionUID = -3520894717205938712L;

		@Override
		protected void paintComponent(Graphics g)
		{
			Graphics2D graphics = (Graphics2D) g;
			graphics.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
			graphics.setStroke(new BasicStroke(lineWidth()));
			draw(graphics, m_placement.getXPosition(), m_placement.getYPosition(),
				(int) Math.round(m_placement.getWidth()), (int) Math.round(m_placement.getHeight()));
		}
	}
}
