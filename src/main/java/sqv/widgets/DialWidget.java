package sqv.widgets;

import java.awt.event.MouseEvent;

/**
 * A gauge whose hand the user drags: the mouse angle sets the value, rounded to the step and
 * clamped to the range. Mouse angles outside the dial's sweep go to the nearer end.
 */
public class DialWidget extends GaugeWidget
{
	private StepRange m_range;

	public DialWidget(VariableRef variableRef, Placement placement,
			boolean showNumber, double startAngle, double stopAngle, boolean clockWise,
			boolean showTickmarks, boolean showTickmarkNumbers, int segments, double minimum, double maximum, double step)
	{
		super(variableRef, placement, showNumber, startAngle, stopAngle, clockWise,
				showTickmarks, showTickmarkNumbers, segments, minimum, maximum, step);
		m_range = new StepRange(step, minimum, maximum);
		ValueWidget.onDrag(m_component, e -> ValueWidget.write(this, valueAt(e)));
	}

	/**
	 * The inverse of the hand's angle: degrees clockwise from 9 o'clock past the start angle
	 * (counter-clockwise for a counter-clockwise dial), as a fraction of the sweep.
	 */
	private double valueAt(MouseEvent e)
	{
		double sweep = m_stopAngle - m_startAngle;
		double angle = Math.toDegrees(Math.atan2(e.getY() - m_center_y, e.getX() - m_center_x)) + 180 - m_startAngle;
		if (!m_clockWise)
		{
			angle = -angle;
		}
		angle = (Math.signum(sweep) * angle % 360 + 360) % 360;
		// Past the sweep, the first half of the rest of the circle belongs to the maximum.
		if (angle > (Math.abs(sweep) + 360) / 2)
		{
			angle -= 360;
		}
		return m_range.atFraction(angle / Math.abs(sweep));
	}
}
