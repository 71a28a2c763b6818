package sqv.widgets;

import javax.swing.JButton;

/**
 * A button that writes its value to its variable.
 */
public class SetButtonWidget extends ValueWidget
{
	public SetButtonWidget(String text, VariableRef variableRef, String value)
	{
		super(variableRef);
		JButton button = new JButton(text);
		button.addActionListener(e -> write(value));
		m_component = button;
	}

	protected void show()
	{
	}
}
