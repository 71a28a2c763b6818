package sqv.widgets;

import javax.swing.JCheckBox;

import utils.ResourceManager;

/**
 * A check box that is ticked while its variable is not 0 and writes true or false when clicked.
 * The images, when given, replace the box in the ticked and unticked state.
 */
public class CheckButtonWidget extends ValueWidget
{
	private JCheckBox m_box;

	public CheckButtonWidget(ResourceManager resourceManager, VariableRef variableRef, String text,
			String onImage, String offImage)
	{
		super(variableRef);
		m_box = new JCheckBox(text);
		m_box.setSelectedIcon(icon(resourceManager, onImage));
		m_box.setIcon(icon(resourceManager, offImage));
		m_box.addActionListener(e -> write(m_box.isSelected()));
		m_component = m_box;
		refresh();
	}

	protected void show()
	{
		m_box.setSelected(m_variableRef.getValue() != 0);
	}
}
