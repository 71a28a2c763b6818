package sqv.widgets;

import java.util.Iterator;
import java.util.List;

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
	public HiddenTabWidget(VariableRef variableRef, List<TabSheet> TabSheets)
	{
		super(variableRef);
		
		// initialise fields
		m_tabSheets = TabSheets;
		
		// by default select first tab
		m_component = m_tabSheets.get(0).m_interface.getPanel();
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
    		if (m_variableRef.getType() == 0)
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
    		int tabCount = 0;
    		
    		// The first matching sheet wins. With no match the current panel stays.
    		while(itTabSheets.hasNext()) 
    		{
    			tabSheet = itTabSheets.next();
    			
                if (m_variableRef.getType() == 0)
    			{
        			// compare values as strings
        			if (valueString.equalsIgnoreCase(tabSheet.m_valueString))
        			{
        				// Only the reference changes here; no repaint is requested.
        				m_component = tabSheet.m_interface.getPanel();
        				return;
        			}
    			}
    			else
    			{
	    			// compare values as doubles
	    			if (valueDouble == tabSheet.m_valueDouble)
	    			{	
	    				m_component = tabSheet.m_interface.getPanel();
	    				return;    						
	    			}
    			}

    			tabCount++;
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
