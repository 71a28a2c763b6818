package sqv.widgets;

import java.awt.CardLayout;
import java.util.Iterator;
import java.util.List;

import javax.swing.JPanel;

import sqv.ModelVariable;

/**
 * 
 * Does not display anything itself, just selects the appropriate tab
 *
 */
public class HiddenTabWidget extends SingleVariableWidget
{
	private List<TabSheet> m_tabSheets;

	/**
	 * The list needs at least one tab sheet, since the first one's panel is shown at start.
	 */
	public HiddenTabWidget(VariableRef variableRef, List<TabSheet> tabSheets)
	{
		super(variableRef);
		
		// initialise fields
		m_tabSheets = tabSheets;
		
		// all sheets lie in one card panel, which shows at start the sheet matching the value, or
		// else the first
		m_component = new JPanel(new CardLayout());
		for (int i = 0; i < m_tabSheets.size(); i++)
			m_component.add(m_tabSheets.get(i).m_interface.getPanel(), String.valueOf(i));
		int start = TabSheet.indexOf(m_tabSheets, m_variableRef);
		if (start >= 0)
			((CardLayout)m_component.getLayout()).show(m_component, String.valueOf(start));
	}
	  
	
	
    @Override
    public void update()
    {
    	if(needsUpdate())
    	{	
    		// get value as a type that can be matched (type 0 is a string)
    		String valueString = null;
    		double valueDouble = 0;
    		// Type 0 is compared as a string ignoring case. Every other type uses exact double
    		// equality.
    		if (m_variableRef.getType() == ModelVariable.TYPE_STRING)
    		{
    			valueString = m_variableRef.getValueString();
    		}
    		else
    		{
    			valueDouble = m_variableRef.getValue();
    		}
    		
    		// iterate through tabsheets to see if values match
    		Iterator<TabSheet> itTabSheets = m_tabSheets.iterator();
    		TabSheet tabSheet = null;
    		int tabIndex = 0;
    		
    		// The first matching sheet wins. With no match the current panel stays.
    		while(itTabSheets.hasNext()) 
    		{
    			tabSheet = itTabSheets.next();
    			
                if (m_variableRef.getType() == ModelVariable.TYPE_STRING)
    			{
        			// compare values as strings
        			if (valueString.equalsIgnoreCase(tabSheet.m_valueString))
        			{
        				// the card panel shows the matching sheet
        				((CardLayout)m_component.getLayout()).show(m_component, String.valueOf(tabIndex));
        				return;
        			}
    			}
    			else
    			{
	    			// compare values as doubles
	    			if (valueDouble == tabSheet.m_valueDouble)
	    			{	
	    				((CardLayout)m_component.getLayout()).show(m_component, String.valueOf(tabIndex));
	    				return;    						
	    			}
    			}

    			tabIndex++;
    		}
    	}
    }
    
    
    @Override
    public void release()
    {
		// Each tab sheet is released before the superclass.
		Iterator<TabSheet> itTabSheets = m_tabSheets.iterator();
		TabSheet tabSheet = null;
		
		while(itTabSheets.hasNext()) 
		{
			tabSheet = itTabSheets.next();
			tabSheet.release();
		}
		
		// call release on superclass
		super.release();
    }
}
