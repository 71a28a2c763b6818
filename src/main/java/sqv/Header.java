/*
 * Holds five header strings that are set once in the constructor; the getters return them
 * unchanged, and toString joins them with commas in constructor order.
 */
package sqv;

/**
 * 
 * Class representing a SQML <header> tag. It is a data structure mainly.
 *
 */
public class Header
{
	private String m_name;
	private String m_format;
	private String m_creator;
	private String m_description;
	private String m_timestamp;

	public Header( String name, String format, String creator, String description,
			String timestamp )
	{
		m_name = name;
		m_format = format;
		m_creator = creator;
		m_description = description;
		m_timestamp = timestamp;
	}

	public String getName()
	{
		return m_name;
	}

	public String getFormat()
	{
		return m_format;
	}

	public String getCreator()
	{
		return m_creator;
	}

	public String getDescription()
	{
		return m_description;
	}

	public String getTimestamp()
	{
		return m_timestamp;
	}

	/**
	 * A null field is printed as null by string concatenation, and commas inside fields are not
	 * escaped.
	 */
	public String toString()
	{
		return m_name + "," +
			m_format + "," +
			m_creator + "," +
			m_description + "," +
			m_timestamp;
	}
}
