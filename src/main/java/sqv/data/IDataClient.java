package sqv.data;

/**
 * Is told by the data server that values of its variables changed.
 */
public interface IDataClient
{
	public void updateClient();
}
