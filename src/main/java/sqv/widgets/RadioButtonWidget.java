package sqv.widgets;

import javax.swing.JRadioButton;

/**
 * A radio button that is selected while its variable equals its value and writes the value when
 * chosen.
 */
public class RadioButtonWidget extends ValueWidget
{
	private JRadioButton m_button;
	private String m_value;

	public RadioButtonWidget(String text, VariableRef variableRef, String value)
	{
		super(variableRef);
		m_value = value;
		m_button = new JRadioButton(text);
		m_button.addActionListener(e -> write(m_value));
		m_component = m_button;
		refresh();
	}

	protected void show()
	{
		m_button.setSelected(holds(m_value));
	}
}
