/*
 * Builds the viewer from a URI: the resource manager locates the application's .sqx file, JDOM
 * parses it into an Application, and a Model is created for each topic that has one. All models
 * share one DataServer and are calculated once. main loads everything on the starting thread, then
 * builds the frame on the Swing event thread. setInterface replaces the centre panel whenever a
 * new interface is chosen.
 */
package sqv;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Frame;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URI;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import org.jdom.Element;
import org.jdom.JDOMException;
import org.jdom.input.SAXBuilder;

import sqv.data.DataServer;
import sqv.parser.ApplicationParser;

import utils.ResourceManager;

/**
 * Opens an application file (a .sqx file, or a zip that holds one), runs the models of its topics
 * and shows its interfaces in a window.
 */
public class Viewer implements ISimQuestViewer
{
	private ResourceManager m_resourceManager;
	private Application m_application;
	/**
	 * The interfaces also receive this DataServer, so the models and the interfaces exchange
	 * values through it.
	 */
	private DataServer m_dataServer = new DataServer();
	private List<Model> m_models = new ArrayList<Model>();
	private JFrame m_frame;
	private Interface m_interface;

	/**
	 * Loads the application and its models; the outputs are computed once.
	 */
	public Viewer( URI resource ) throws IOException, JDOMException
	{
		m_resourceManager = new ResourceManager( resource, true );
		String applicationName = m_resourceManager.GetApplicationName();
		// The name is the application name plus ".sqx": an application named "pendulum" needs
		// "pendulum.sqx". A missing file gives a null stream, which the next lines turn into an
		// IOException.
		InputStream stream = m_resourceManager.GetInputStream( applicationName + ".sqx" );
		if( stream == null )
		{
			throw new IOException( "No application file found in " + resource );
		}
		Element elApplication = new SAXBuilder().build( stream ).getRootElement();
		m_application = ApplicationParser.process( elApplication );
		System.out.println( m_application.toString() );

		for( Iterator<Topic> it = m_application.getTopics().iterator(); it.hasNext(); )
		{
			Topic topic = it.next();
			// A topic without a model gets no Model, so m_models can be shorter than the topic
			// list.
			if( topic.getModel() != null )
			{
				m_models.add( new Model( topic.getModel(), m_dataServer ) );
			}
		}
		// This loop runs after every topic's Model exists, so each model is calculated before any
		// window is shown.
		for( Iterator<Model> it = m_models.iterator(); it.hasNext(); )
		{
			it.next().getSimulation().calculateAndUpdate();
		}
	}

	/**
	 * The one argument is a path, or a file: or http: URI.
	 */
	public static void main( String[] args )
	{
		if( args.length != 1 )
		{
			System.err.println( "Usage: Viewer <application.sqx | application.zip | file:/http: URI>" );
			System.exit( 2 );
		}
		try
		{
			// The case-insensitive test keeps "file:" and "http:" arguments as URIs. Anything
			// else, such as "app.zip" or an "https:" address, is treated as a local path.
			URI resource = args[0].matches( "(?i)(file|http):.*" ) ? new URI( args[0] ) : new File( args[0] ).toURI();
			final Viewer viewer = new Viewer( resource );
			SwingUtilities.invokeLater( new Runnable()
			{
				public void run()
				{
					viewer.showFrame();
				}
			} );
		}
		catch( Exception e )
		{
			// Any failure while loading exits with status 1; a wrong argument count exits with
			// status 2.
			System.err.println( "The application could not be opened : " + e );
			System.exit( 1 );
		}
	}

	private void showFrame()
	{
		m_frame = new JFrame( m_application.getHeader().getName() );
		m_frame.setDefaultCloseOperation( JFrame.EXIT_ON_CLOSE );
		if( m_application.hasTopicBrowser() )
		{
			m_frame.add( new TopicBrowser( this ), BorderLayout.WEST );
		}
		List<Topic> topics = m_application.getTopics();
		// The first interface of the first topic is shown. Without one, the frame opens with no
		// centre panel.
		if( topics.size() > 0 && topics.get( 0 ).getInterfaces().size() > 0 )
		{
			setInterface( topics.get( 0 ).getInterfaces().get( 0 ) );
		}
		m_frame.pack();
		m_frame.setVisible( true );
	}

	/**
	 * Releases the shown interface and shows the one the element describes.
	 */
	public void setInterface( Element elInterface )
	{
		if( m_interface != null )
		{
			// The old panel is removed and released before the new interface is built.
			m_frame.remove( m_interface.getPanel() );
			m_interface.release();
		}
		m_interface = new Interface( elInterface, m_dataServer, m_resourceManager );
		JPanel panel = m_interface.getPanel();
		Dimension size = new Dimension();
		// The preferred size reaches the furthest right and bottom edges of the components. A
		// component at x 10 with width 100 and another at x 50 with width 80 give a width of 130.
		for( Component component : panel.getComponents() )
		{
			size.width = Math.max( size.width, component.getX() + component.getWidth() );
			size.height = Math.max( size.height, component.getY() + component.getHeight() );
		}
		panel.setPreferredSize( size );
		m_frame.add( panel, BorderLayout.CENTER );
		m_frame.pack();
		m_frame.repaint();
	}

	public DataServer getDataServer()
	{
		return m_dataServer;
	}

	public Frame getMainFrame()
	{
		return m_frame;
	}

	public Application getApplication()
	{
		return m_application;
	}
}
