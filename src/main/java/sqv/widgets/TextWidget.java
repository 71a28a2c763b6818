package sqv.widgets;

import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/**
 * Shows a fixed, read-only text in a scroll pane.
 */
public class TextWidget extends StaticWidget
{
	private JTextArea m_area = new JTextArea();

	public TextWidget(String text, boolean horizontal, boolean vertical)
	{
		m_area.setText(text);
		m_area.setCaretPosition(0);
		m_component = scrollPane(m_area, horizontal, vertical);
	}

	/**
	 * Makes the area read-only and puts it in a scroll pane whose scroll bars are always shown
	 * when asked and never otherwise. Without a horizontal bar the lines wrap at words.
	 */
	static JScrollPane scrollPane(JTextArea area, boolean horizontal, boolean vertical)
	{
		area.setEditable(false);
		area.setLineWrap(!horizontal);
		area.setWrapStyleWord(true);
		return new JScrollPane(area,
				vertical ? JScrollPane.VERTICAL_SCROLLBAR_ALWAYS : JScrollPane.VERTICAL_SCROLLBAR_NEVER,
				horizontal ? JScrollPane.HORIZONTAL_SCROLLBAR_ALWAYS : JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
	}

	/**
	 * The area takes the font and colours given to the scroll pane.
	 */
	static void applyToArea(JTextArea area, JScrollPane pane)
	{
		area.setFont(pane.getFont());
		area.setForeground(pane.getForeground());
		area.setBackground(pane.getBackground());
	}

	public void applyProperties(Properties properties)
	{
		super.applyProperties(properties);
		applyToArea(m_area, (JScrollPane)m_component);
	}
}
