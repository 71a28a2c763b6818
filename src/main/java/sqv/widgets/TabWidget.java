package sqv.widgets;

import java.util.Iterator;
import java.util.List;

import javax.swing.JTabbedPane;

import sqv.ModelVariable;

/**
 * Shows tab sheets as tabs. Choosing a tab sets the variable to the sheet's value, and a new value
 * of the variable selects its tab.
 */
public class TabWidget extends SingleVariableWidget
{
	private List<TabSheet> m_tabSheets;
	private JTabbedPane m_tabbedPane;
	private boolean m_selecting = false;

	public TabWidget(VariableRef variableRef, List<TabSheet> tabSheets)
	{
		super(variableRef);
		m_tabSheets = tabSheets;
		m_tabbedPane = new JTabbedPane();
		Iterator<TabSheet> itTabSheets = m_tabSheets.iterator();
		while (itTabSheets.hasNext())
		{
			TabSheet tabSheet = itTabSheets.next();
			m_tabbedPane.addTab(tabSheet.m_label, tabSheet.m_interface.getPanel());
		}
		select();
		m_tabbedPane.addChangeListener(e -> tabChosen());
		m_component = m_tabbedPane;
	}

	private void tabChosen()
	{
		if (m_selecting || !canChangeState())
			return;
		TabSheet tabSheet = m_tabSheets.get(m_tabbedPane.getSelectedIndex());
		if (m_variableRef.getType() == ModelVariable.TYPE_STRING)
			m_variableRef.setValue(tabSheet.m_valueString);
		else
			m_variableRef.setValue(tabSheet.m_valueDouble);
		m_interface.updateVariables();
	}

	@Override
	public void update()
	{
		if (needsUpdate())
			select();
	}

	/**
	 * Selects the first sheet matching the value; with no match the selection stays.
	 */
	private void select()
	{
		int index = TabSheet.indexOf(m_tabSheets, m_variableRef);
		if (index >= 0)
		{
			m_selecting = true;
			m_tabbedPane.setSelectedIndex(index);
			m_selecting = false;
		}
	}

	@Override
	public void release()
	{
		Iterator<TabSheet> itTabSheets = m_tabSheets.iterator();
		while (itTabSheets.hasNext())
			itTabSheets.next().release();
		super.release();
	}
}
