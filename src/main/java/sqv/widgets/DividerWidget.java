package sqv.widgets;

import javax.swing.JSeparator;
import javax.swing.SwingConstants;

/**
 * Draws a horizontal or vertical dividing line.
 */
public class DividerWidget extends StaticWidget
{
	public DividerWidget(String orientation)
	{
		m_component = new JSeparator(orientation(orientation));
	}

	/**
	 * SwingConstants.VERTICAL for the word "vertical" in any case, else HORIZONTAL.
	 */
	static int orientation(String word)
	{
		return "vertical".equalsIgnoreCase(word) ? SwingConstants.VERTICAL : SwingConstants.HORIZONTAL;
	}
}
