package sqv.widgets;

import java.awt.Color;

import sqv.expression.ExpressionNode;

/**
 * A rectangle filled with the colour of a hue, saturation and brightness expression (each 0..1,
 * as Color.getHSBColor takes them). A uniform fill has no direction, so the orientation is not
 * used.
 */
public class ColorAnimation extends RectangleAnimation
{
	private ExpressionNode m_hue;
	private ExpressionNode m_saturation;
	private ExpressionNode m_brightness;

	public ColorAnimation(String orientation, ExpressionNode hue, ExpressionNode saturation, ExpressionNode brightness)
	{
		m_hue = hue;
		m_saturation = saturation;
		m_brightness = brightness;
	}

	@Override
	protected Color getFillColor()
	{
		return Color.getHSBColor((float) m_hue.calculateDouble(), (float) m_saturation.calculateDouble(),
			(float) m_brightness.calculateDouble());
	}
}
