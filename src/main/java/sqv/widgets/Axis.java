package sqv.widgets;

/**
 * One axis of an animation: its range and the spacing of its minor and major grid lines (0 for
 * none).
 */
public class Axis
{
	final double m_minimum;
	final double m_maximum;
	final double m_minor;
	final double m_major;

	public Axis(double minimum, double maximum, double minor, double major)
	{
		m_minimum = minimum;
		m_maximum = maximum;
		m_minor = minor;
		m_major = major;
	}
}
