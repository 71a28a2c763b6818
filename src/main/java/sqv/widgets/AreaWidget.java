package sqv.widgets;

import java.awt.BasicStroke;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.awt.geom.Ellipse2D;
import java.awt.geom.Rectangle2D;

import javax.swing.JComponent;

/**
 * Draws a filled shape over its whole placement: "ellipse" (any case) gives an ellipse, any other
 * word a rectangle. It is filled in the background colour and outlined in the foreground colour
 * with the given line width.
 */
public class AreaWidget extends StaticWidget
{
	private boolean m_ellipse;
	private float m_lineWidth;

	/**
	 * The placement and colours reach the shape through the widget's properties.
	 */
	public AreaWidget(String shape, Placement placement, float lineWidth, Colors colors)
	{
		m_ellipse = "ellipse".equalsIgnoreCase(shape);
		m_lineWidth = lineWidth;
		m_component = new AreaComponent();
	}

	private class AreaComponent extends JComponent
	{
		private static final long serialVersionUID = 4630978612427094527L;

		public void paintComponent(Graphics g)
		{
			Graphics2D graphics = (Graphics2D)g;
			graphics.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
			// The outline is kept inside the bounds.
			double inset = m_lineWidth / 2;
			double width = getWidth() - m_lineWidth;
			double height = getHeight() - m_lineWidth;
			Shape shape = m_ellipse ? new Ellipse2D.Double(inset, inset, width, height)
					: new Rectangle2D.Double(inset, inset, width, height);
			graphics.setColor(getBackground());
			graphics.fill(shape);
			if (m_lineWidth > 0)
			{
				graphics.setColor(getForeground());
				graphics.setStroke(new BasicStroke(m_lineWidth));
				graphics.draw(shape);
			}
		}
	}
}
