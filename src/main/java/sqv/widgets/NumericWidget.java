package sqv.widgets;

import java.text.DecimalFormat;
import java.text.ParsePosition;

import javax.swing.JTextField;

/**
 * A text field showing its variable's value, through the DecimalFormat pattern when given, else
 * as the variable's plain text. Unless read-only, Enter writes the number typed; text that is not
 * a number is replaced by the shown value.
 */
public class NumericWidget extends ValueWidget
{
	private JTextField m_field;
	private DecimalFormat m_format;

	public NumericWidget(VariableRef variableRef, boolean readonly, String format)
	{
		super(variableRef);
		m_format = format == null ? null : new DecimalFormat(format);
		m_field = new JTextField();
		m_field.setEditable(!readonly);
		if (!readonly)
			m_field.addActionListener(e -> enter());
		m_component = m_field;
		refresh();
	}

	protected void show()
	{
		m_field.setText(m_format == null ? m_variableRef.getValueString() : m_format.format(m_variableRef.getValue()));
	}

	private void enter()
	{
		String text = m_field.getText().trim();
		ParsePosition position = new ParsePosition(0);
		Number number;
		try
		{
			number = m_format == null ? Double.valueOf(text) : m_format.parse(text, position);
		}
		catch (NumberFormatException e)
		{
			number = null;
		}
		if (number == null || m_format != null && position.getIndex() < text.length())
		{
			refresh();
		}
		else
		{
			write(number);
		}
	}
}
