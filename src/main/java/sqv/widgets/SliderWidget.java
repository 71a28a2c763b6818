package sqv.widgets;

import java.util.Hashtable;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JSlider;

/**
 * A slider over the values minimum, minimum + step, ... up to maximum, writing the value the user
 * moves it to. Tick marks and labels lie every minor and major units when asked; the labels
 * show the values, at the major ticks or at the ends when there are none.
 */
public class SliderWidget extends ValueWidget
{
	private JSlider m_slider;
	private StepRange m_range;

	public SliderWidget(VariableRef variableRef, String orientation, boolean inverted, boolean showLabel,
			boolean showTickmarks, double minor, double major, double step, double minimum, double maximum)
	{
		super(variableRef);
		m_range = new StepRange(step, minimum, maximum);
		int last = m_range.lastPosition();
		m_slider = new JSlider(DividerWidget.orientation(orientation), 0, last, 0);
		m_slider.setInverted(inverted);
		m_slider.setMinorTickSpacing((int)Math.round(minor / step));
		m_slider.setMajorTickSpacing((int)Math.round(major / step));
		m_slider.setPaintTicks(showTickmarks);
		Hashtable<Integer, JComponent> labels = new Hashtable<Integer, JComponent>();
		int every = Math.max(1, major > 0 ? m_slider.getMajorTickSpacing() : last);
		for (int position = 0; position <= last; position += every)
		{
			labels.put(position, new JLabel(StepRange.text(m_range.value(position))));
		}
		m_slider.setLabelTable(labels);
		m_slider.setPaintLabels(showLabel);
		m_slider.addChangeListener(e -> write(m_range.value(m_slider.getValue())));
		m_component = m_slider;
		refresh();
	}

	protected void show()
	{
		m_slider.setValue(m_range.position(m_variableRef.getValue()));
	}
}
