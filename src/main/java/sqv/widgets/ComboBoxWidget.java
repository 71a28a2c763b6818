package sqv.widgets;

import java.util.List;

import javax.swing.JComboBox;

/**
 * A drop-down list of labelled values: it selects the item whose value equals its variable and
 * writes the value of the item the user chooses.
 */
public class ComboBoxWidget extends ValueWidget
{
	private JComboBox<ComboBoxItem> m_box;

	public ComboBoxWidget(VariableRef variableRef, List<ComboBoxItem> items)
	{
		super(variableRef);
		m_box = new JComboBox<ComboBoxItem>(items.toArray(new ComboBoxItem[0]));
		m_box.addActionListener(e -> write(((ComboBoxItem)m_box.getSelectedItem()).m_value));
		m_component = m_box;
		refresh();
	}

	protected void show()
	{
		for (int i = 0; i < m_box.getItemCount(); i++)
		{
			if (holds(m_box.getItemAt(i).m_value))
			{
				m_box.setSelectedIndex(i);
			}
		}
	}
}
