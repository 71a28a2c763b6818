package sqv.widgets;

import javax.swing.JLabel;

/**
 * Shows a fixed line of text.
 */
public class LabelWidget extends StaticWidget
{
	public LabelWidget(String text)
	{
		m_component = new JLabel(text);
	}
}
