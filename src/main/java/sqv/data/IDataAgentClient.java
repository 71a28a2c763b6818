package sqv.data;

import java.util.List;

import sqv.ModelVariable;

/**
 * Keeps a client's variables in step with the data server.
 */
public interface IDataAgentClient
{
	public void add( List<ModelVariable> variables );

	public void register();

	public void unregister();

	/**
	 * Publishes the variables whose set flag is up, and lowers their flags. A value that the server
	 * put in is not published back while it stays unchanged; its flag is left to the client.
	 */
	public void setData();

	/**
	 * Takes the server's values that differ from the agent's own.
	 */
	public void getData();

	public List<ModelVariable> getVariables();
}
