package sqv.widgets;

import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;

/**
 * A spinner over minimum..maximum in steps, showing its variable's value (clamped) through the
 * DecimalFormat pattern when given, and writing the value the user spins or types unless
 * read-only.
 */
public class NumericSpinWidget extends ValueWidget
{
	private JSpinner m_spinner;
	private StepRange m_range;

	public NumericSpinWidget(VariableRef variableRef, boolean readonly, double step, double minimum, double maximum, String format)
	{
		super(variableRef);
		m_range = new StepRange(step, minimum, maximum);
		m_spinner = new JSpinner(new SpinnerNumberModel(m_range.clamp(variableRef.getValue()), minimum, maximum, step));
		if (format != null)
		{
			m_spinner.setEditor(new JSpinner.NumberEditor(m_spinner, format));
		}
		m_spinner.setEnabled(!readonly);
		m_spinner.addChangeListener(e -> write(m_spinner.getValue()));
		m_component = m_spinner;
	}

	protected void show()
	{
		m_spinner.setValue(m_range.clamp(m_variableRef.getValue()));
	}
}
