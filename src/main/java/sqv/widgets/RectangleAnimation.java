package sqv.widgets;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Rectangle;

/**
 * A rectangle filling its box, outlined in the foreground colour.
 */
public class RectangleAnimation extends AnimationElement
{
	@Override
	protected void draw(Graphics2D graphics, int x, int y, int width, int height)
	{
		paintShape(graphics, new Rectangle(x, y, width, height), getFillColor());
	}

	/**
	 * The background colour.
	 */
	protected Color getFillColor()
	{
		return m_colors.getBackground();
	}
}
