package sqv.widgets;

import javax.swing.JProgressBar;

/**
 * Shows its variable's value, rounded to the step, as a progress bar from minimum to maximum.
 */
public class ProgressWidget extends ValueWidget
{
	private JProgressBar m_bar;
	private StepRange m_range;

	public ProgressWidget(VariableRef variableRef, String orientation, double step, double minimum, double maximum)
	{
		super(variableRef);
		m_range = new StepRange(step, minimum, maximum);
		m_bar = new JProgressBar(DividerWidget.orientation(orientation), 0, m_range.lastPosition());
		m_component = m_bar;
		refresh();
	}

	protected void show()
	{
		m_bar.setValue(m_range.position(m_variableRef.getValue()));
	}
}
