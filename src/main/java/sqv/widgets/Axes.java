package sqv.widgets;

/**
 * The horizontal and vertical axis of an animation.
 */
public class Axes
{
	final Axis m_x;
	final Axis m_y;

	public Axes(Axis x, Axis y)
	{
		m_x = x;
		m_y = y;
	}
}
