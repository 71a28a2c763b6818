/*
 * Forwards registration and data exchange to the DataServer, passing itself. The server reads the
 * variable list and notifies the client through getClient.
 */
package sqv.data;

import java.util.ArrayList;
import java.util.List;

import sqv.ModelVariable;

/**
 * The data agent of one client: it holds the client's variables and hands them to the server.
 */
public class BasicDataAgent implements IDataAgentClient
{
	private IDataClient m_client;
	private DataServer m_dataServer;
	private List<ModelVariable> m_variables = new ArrayList<ModelVariable>();

	public BasicDataAgent( IDataClient client, DataServer dataServer )
	{
		m_client = client;
		m_dataServer = dataServer;
	}

	public void add( List<ModelVariable> variables )
	{
		// register copies names into the server's list only when it runs, so variables added
		// afterwards are not included there.
		m_variables.addAll( variables );
	}

	public void register()
	{
		m_dataServer.register( this );
	}

	public void unregister()
	{
		m_dataServer.unregister( this );
	}

	public void setData()
	{
		m_dataServer.setData( this );
	}

	public void getData()
	{
		m_dataServer.getData( this );
	}

	public List<ModelVariable> getVariables()
	{
		return m_variables;
	}

	IDataClient getClient()
	{
		return m_client;
	}
}
