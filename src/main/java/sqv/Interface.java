package sqv;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.JPanel;

import org.jdom.Element;

import sqv.data.BasicDataAgent;
import sqv.data.DataServer;
import sqv.data.IDataAgentClient;
import sqv.data.IDataClient;
import sqv.parser.InterfaceParser;
import sqv.widgets.Colors;
import sqv.widgets.DynamicWidget;
import sqv.widgets.StaticWidget;
import sqv.widgets.Widget;

import utils.ResourceManager;

/**
 * One screen built from an interface element. Its widgets read and write a private list of model
 * variables kept in step with the DataServer by a data agent.
 */
public final class Interface implements IDataClient
{
	private Element m_elInterface;
	private DataServer m_dataServer;
	private ResourceManager m_resourceManager;
	private JPanel m_panel;
	private String m_interfaceName;
	private String m_topicName;
    private List<StaticWidget> m_staticWidgets;
    private List<DynamicWidget> m_dynamicWidgets;
    public List<ModelVariable> m_variables;
    private IDataAgentClient m_dataAgent;
    boolean m_busy = false;
	
	public Interface( Element elInterface, DataServer dataServer, ResourceManager resourceManager )
	{
		m_elInterface = elInterface;
		m_dataServer = dataServer;
		m_topicName = InterfaceParser.getTopicName( elInterface );
		m_interfaceName = InterfaceParser.getInterfaceName( elInterface );
		m_resourceManager = resourceManager;
		m_dataAgent = new BasicDataAgent( this, dataServer );
		m_variables = new ArrayList<ModelVariable>();
		// The variable list is filled before it is handed to the agent. The agent is registered
		// only after the parser has added every widget.
		ModelVariable.copy(dataServer.getVariables("TODO"),m_variables);// copy all of them
		m_dataAgent.add( m_variables );
        m_staticWidgets = new ArrayList<StaticWidget>();
        m_dynamicWidgets = new ArrayList<DynamicWidget>();
		
		// With a null layout, widgets are placed by their own bounds.
		m_panel = new JPanel( null );
		
		InterfaceParser interfaceParser = new InterfaceParser( this );
		interfaceParser.process( elInterface );
		
		// start all agents
		m_dataAgent.register();
	}
	
	//dummy constructor
	public Interface( DataServer dataServer )
	{
		// This constructor leaves the panel, element, names and resource manager null.
		// updateClient treats the null panel as showing.
		m_dataAgent = new BasicDataAgent( this, dataServer );
		m_dataServer = dataServer;
		m_variables = new ArrayList<ModelVariable>();
		ModelVariable.copy(dataServer.getVariables("TODO"),m_variables);// copy all of them
		m_dataAgent.add( m_variables );
		m_dataAgent.register();
        m_staticWidgets = new ArrayList<StaticWidget>();
        m_dynamicWidgets = new ArrayList<DynamicWidget>();
	}
	
	public void setColors( Colors colors)
	{
		colors.apply( m_panel );
	}
	
	/**
	 * The agent is unregistered first, before the lists it updates are cleared. Afterwards the
	 * lists and the panel are null, so the object must not be used again.
	 */
	public void release()
	{
		Iterator<DynamicWidget> it;  
		System.out.println( "release --> interface : "+m_interfaceName );
		m_dataAgent.unregister();
		m_dataAgent = null;
		
		m_staticWidgets.clear(); // TODO do widgets need to be released?
		m_staticWidgets = null;
		for ( it = m_dynamicWidgets.iterator(); it.hasNext(); )
		{
			it.next().release();
		}
		m_dynamicWidgets.clear();
		m_dynamicWidgets = null;
		
		m_variables.clear(); // Do not release variables, but just clear the list;
				     // The DataAgent or the DataServer should do this.
		
		m_resourceManager = null;
		if( m_panel != null )
			m_panel.removeAll();
		m_panel = null;
		m_interfaceName = null;
		m_topicName = null;
		m_elInterface = null;
		m_dataServer = null;
	}
	
	public JPanel getPanel()
	{
		return m_panel;
	}
	
	public DataServer getDataServer()
	{
		return m_dataServer;
	}
	
	public Element getInterfaceElement()
	{
		return m_elInterface;
	}
	
	public ResourceManager getResourceManager()
	{
		return m_resourceManager;
	}
	
	private final void addWidget( Widget widget )
	{
		// Index 0 puts the newest component at the front of Swing's z-order, so it is drawn above
		// earlier ones. The widget lists below keep the same newest-first order.
		if( m_panel != null )
			m_panel.add( widget.getComponent(), 0 );
	}
	private final void removeWidget( Widget widget )
	{
		if( m_panel != null )
			m_panel.remove( widget.getComponent() );
	}
	
	public final void addWidget( StaticWidget staticWidget )
	{
		m_staticWidgets.add( 0, staticWidget );
		addWidget( (Widget) staticWidget );
	}
	
	public final void addWidget( DynamicWidget dynamicWidget )
	{
		m_dynamicWidgets.add( 0, dynamicWidget );
		addWidget( (Widget) dynamicWidget );
	}
	public final void removeWidget( DynamicWidget dynamicWidget )
	{
		m_dynamicWidgets.remove( dynamicWidget );
		removeWidget( (Widget) dynamicWidget );
	}

    public void updateClient()  // From the IDataClient
    {
        // A null panel counts as showing. A hidden panel skips the widget refresh, but variables
        // are still unset unless updateVariables is in progress.
        if (m_panel == null || m_panel.isShowing())
		{   // update the display
			Iterator<DynamicWidget> it;
        	for ( it = m_dynamicWidgets.iterator(); it.hasNext(); )
			{
				it.next().update();
			}
		}
		// clear all values ..
        if (!m_busy)	ModelVariable.UnSet(m_variables);
    }
	
	public void updateVariables()
	// TODO: guarantee that this method is not re-entered ==> mutex
    {
	// Needs a non-null panel.
	if( !m_panel.isShowing() )
	{
		return;
	}
	// m_busy is a plain flag, not a lock. It stops a nested call, and it keeps updateClient from
	// unsetting variables while widget values are being stored.
	if( m_busy ) 
	{
		return; // TODO Check this action. We reload variables a second time?
	}
	m_busy = true;
	Iterator<DynamicWidget> it;
	
		// first set the widgets with their current values of the interface variables
	for ( it = m_dynamicWidgets.iterator(); it.hasNext(); )
	{
		it.next().update();
	}
		// process changed widgets and store values in variables (m_dataAgent); the server's lock
		// keeps a value that another thread publishes meanwhile from being unset unseen
	synchronized( m_dataServer )
	{
		m_dataAgent.setData();
		ModelVariable.UnSet(m_variables);
	}
	m_busy = false;
    }

	public String getInterfaceName()
	{
		return m_interfaceName;
	}

	public String getTopicName()
	{
		return m_topicName;
	}
}
