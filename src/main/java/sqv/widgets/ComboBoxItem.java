package sqv.widgets;

/**
 * One choice of a ComboBoxWidget: the label shown and the value written.
 */
public class ComboBoxItem
{
	String m_label;
	String m_value;

	public ComboBoxItem(String label, String value)
	{
		m_label = label;
		m_value = value;
	}

	public String toString()
	{
		return m_label;
	}
}
