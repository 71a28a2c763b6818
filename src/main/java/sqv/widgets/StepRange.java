package sqv.widgets;

import java.math.BigDecimal;

/**
 * The values minimum, minimum + step, ... up to maximum, numbered by integer positions from 0.
 * Every conversion rounds to the nearest step and clamps to the range.
 */
final class StepRange
{
	private double m_step;
	private double m_minimum;
	private double m_maximum;

	StepRange(double step, double minimum, double maximum)
	{
		m_step = step;
		m_minimum = minimum;
		m_maximum = maximum;
	}

	/**
	 * The last position; its value does not pass the maximum.
	 */
	int lastPosition()
	{
		return (int)Math.floor((m_maximum - m_minimum) / m_step + 1e-9);
	}

	int position(double value)
	{
		return (int)Math.max(0, Math.min(lastPosition(), Math.round((value - m_minimum) / m_step)));
	}

	/**
	 * Computed in decimals, so position 3 of step 0.1 from 0 gives 0.3 exactly.
	 */
	double value(int position)
	{
		return BigDecimal.valueOf(m_step).multiply(BigDecimal.valueOf(position))
				.add(BigDecimal.valueOf(m_minimum)).doubleValue();
	}

	double snap(double value)
	{
		return value(position(value));
	}

	double clamp(double value)
	{
		return Math.max(m_minimum, Math.min(m_maximum, value));
	}

	/**
	 * 0 at the minimum, 1 at the maximum.
	 */
	double fraction(double value)
	{
		return (clamp(value) - m_minimum) / (m_maximum - m_minimum);
	}

	double atFraction(double fraction)
	{
		return snap(m_minimum + fraction * (m_maximum - m_minimum));
	}

	/**
	 * The text of a value without trailing zeros, e.g. "10" and "0.5".
	 */
	static String text(double value)
	{
		return BigDecimal.valueOf(value).stripTrailingZeros().toPlainString();
	}
}
