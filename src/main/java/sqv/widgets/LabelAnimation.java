package sqv.widgets;

import java.awt.Graphics2D;
import java.text.DecimalFormat;

import sqv.expression.ExpressionNode;

/**
 * A text in the foreground colour from the top left of its box, followed by a value formatted
 * with a DecimalFormat pattern when a value expression is given. A vertical label reads upward
 * from the bottom left of its box.
 */
public class LabelAnimation extends AnimationElement
{
	private String m_text;
	private boolean m_vertical;
	private ExpressionNode m_value;
	private DecimalFormat m_format;

	public LabelAnimation(String text, boolean vertical, ExpressionNode value, String format)
	{
		m_text = text;
		m_vertical = vertical;
		m_value = value;
		m_format = new DecimalFormat(format);
	}

	@Override
	protected void draw(Graphics2D graphics, int x, int y, int width, int height)
	{
		String text = m_value == null ? m_text : m_text + m_format.format(m_value.calculateDouble());
		int ascent = graphics.getFontMetrics().getAscent();
		graphics.setColor(m_colors.getForeground());
		if (m_vertical)
		{
			graphics.translate(x, y + height);
			graphics.rotate(-Math.PI / 2);
			graphics.drawString(text, 0, ascent);
		}
		else
		{
			graphics.drawString(text, x, y + ascent);
		}
	}
}
