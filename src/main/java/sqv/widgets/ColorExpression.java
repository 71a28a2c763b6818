package sqv.widgets;

import java.awt.Color;

import sqv.expression.ExpressionNode;

/**
 * A colour whose red, green and blue are expressions from 0 to 255; a missing channel is 0.
 */
public class ColorExpression
{
	private ExpressionNode m_red;
	private ExpressionNode m_green;
	private ExpressionNode m_blue;

	public ColorExpression(ExpressionNode red, ExpressionNode green, ExpressionNode blue)
	{
		m_red = red;
		m_green = green;
		m_blue = blue;
	}

	/**
	 * Channels are rounded and held within 0..255.
	 */
	public Color getColor()
	{
		return new Color(channel(m_red), channel(m_green), channel(m_blue));
	}

	private static int channel(ExpressionNode expression)
	{
		return expression == null ? 0 : (int) Math.max(0, Math.min(255, Math.round(expression.calculateDouble())));
	}
}
