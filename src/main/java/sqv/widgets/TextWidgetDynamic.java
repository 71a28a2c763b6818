/*
 * Shows the variable's value string, read-only, in a scroll pane built by TextWidget. The area
 * gets the pane's font and colours whenever properties are applied.
 */
package sqv.widgets;

import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/**
 * Shows the text of its variable, read-only, in a scroll pane.
 */
public class TextWidgetDynamic extends ValueWidget
{
	private JTextArea m_area = new JTextArea();

	public TextWidgetDynamic(VariableRef variableRef, boolean horizontal, boolean vertical)
	{
		super(variableRef);
		m_component = TextWidget.scrollPane(m_area, horizontal, vertical);
		// Uses refresh rather than show, so the control's events are ignored while the first value
		// goes in.
		refresh();
	}

	protected void show()
	{
		m_area.setText(m_variableRef.getValueString());
	}

	public void applyProperties(Properties properties)
	{
		super.applyProperties(properties);
		TextWidget.applyToArea(m_area, (JScrollPane)m_component);
	}
}
