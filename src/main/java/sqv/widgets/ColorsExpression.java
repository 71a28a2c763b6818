package sqv.widgets;

import java.awt.Color;

/**
 * The four colours of an animation element as colour expressions. An absent colour is black for
 * the foreground, grey for the background, blue for additional1 and red for additional2.
 */
public class ColorsExpression
{
	private ColorExpression m_foreground = null;
	private ColorExpression m_background = null;
	private ColorExpression m_additional1 = null;
	private ColorExpression m_additional2 = null;

	/**
	 * The colours are absolute, so they do not depend on the animation.
	 */
	public void setAnimation(AnimationWidget animation)
	{
	}

	public void setForeground(ColorExpression foreground)
	{
		m_foreground = foreground;
	}

	public void setBackground(ColorExpression background)
	{
		m_background = background;
	}

	public void setAdditional1(ColorExpression additional1)
	{
		m_additional1 = additional1;
	}

	public void setAdditional2(ColorExpression additional2)
	{
		m_additional2 = additional2;
	}

	public Color getForeground()
	{
		return m_foreground == null ? Color.BLACK : m_foreground.getColor();
	}

	public Color getBackground()
	{
		return m_background == null ? Color.GRAY : m_background.getColor();
	}

	public Color getAdditional1()
	{
		return m_additional1 == null ? Color.BLUE : m_additional1.getColor();
	}

	public Color getAdditional2()
	{
		return m_additional2 == null ? Color.RED : m_additional2.getColor();
	}
}
