/*
 * Holds the Swing component, properties and resource manager that widgets share. applyProperties
 * styles the component before keeping the properties, and release drops all three references.
 */
package sqv.widgets;

import javax.swing.JComponent;

import utils.ResourceManager;

/**
 * Base class for all widgets
 *
 */

public abstract class Widget {
	protected ResourceManager m_resourceManager = null;
    protected JComponent      m_component = null;
    protected Properties      m_properties;
	
	public final JComponent getComponent(){
		return m_component;
	}
	
	public void applyProperties(Properties properties){
	  properties.apply(m_component);
	  m_properties = properties;
	}

    public void release()
    {
      m_resourceManager = null;
      m_properties = null;
      m_component = null;
    }
}
