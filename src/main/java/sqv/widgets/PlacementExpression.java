package sqv.widgets;

import sqv.expression.ExpressionNode;

/**
 * Where an animation element lies: a position (x, y) and a size, expressions in the axes' units
 * with y upward, turned into pixels of the animation. The anchor names the point of the element's
 * box that lies at (x, y): topLeft, top, topRight, left, center, right, bottomLeft, bottom or
 * bottomRight, ignoring case (any other word: the centre). Without an anchor it is bottomLeft, so
 * the box spans x to x + width and y to y + height.
 */
public class PlacementExpression
{
	private AnimationWidget m_animation;
	private ExpressionNode m_x;
	private ExpressionNode m_y;
	private ExpressionNode m_width;
	private ExpressionNode m_height;
	private double m_anchorX = 0; // part of the width left of (x, y)
	private double m_anchorY = 1; // part of the height above (x, y)

	public void setAnimation(AnimationWidget animation)
	{
		m_animation = animation;
	}

	public void setPosition(ExpressionNode x, ExpressionNode y)
	{
		m_x = x;
		m_y = y;
	}

	public void setSize(ExpressionNode width, ExpressionNode height)
	{
		m_width = width;
		m_height = height;
	}

	public void setAnchor(String anchor)
	{
		String name = anchor.trim().toLowerCase();
		m_anchorY = name.startsWith("top") ? 0 : name.startsWith("bottom") ? 1 : 0.5;
		m_anchorX = name.endsWith("left") ? 0 : name.endsWith("right") ? 1 : 0.5;
	}

	/**
	 * The left edge of the box, in pixels of the animation.
	 */
	public int getXPosition()
	{
		return (int) Math.round(m_animation.pixelX(m_x.calculateDouble()) - m_anchorX * getWidth());
	}

	/**
	 * The top edge of the box, in pixels of the animation.
	 */
	public int getYPosition()
	{
		return (int) Math.round(m_animation.pixelY(m_y.calculateDouble()) - m_anchorY * getHeight());
	}

	public double getWidth()
	{
		return m_animation.pixelX(m_width.calculateDouble()) - m_animation.pixelX(0);
	}

	public double getHeight()
	{
		return m_animation.pixelY(0) - m_animation.pixelY(m_height.calculateDouble());
	}
}
