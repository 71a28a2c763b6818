/*
 * Holds a parsed application in memory: a header, an ordered list of topics, a flag for showing
 * the topic browser, and the original application text as a string. Setters and getters store and
 * return these fields as given. toString concatenates the header name, the topic count and each
 * topic's own text.
 */
package sqv;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 
 * Class representing a SQML Application. It is a data structure that contains
 * the header, the topics and the original application.
 *
 */
public class Application
{
	private Header m_header;
    private boolean m_showTopicBrowser = false;
	private List<Topic> m_topics;
	private String m_originalApplication;

	public Application()
	{
		m_header = null;
		m_topics = new ArrayList<Topic>();
		m_originalApplication = null;
	}

	public void setHeader( Header header )
	{
		m_header = header;
	}

	public Header getHeader()
	{
		return m_header;
	}
	
	public void setTopicBrowser( boolean showTopicBrowser )
	{
		m_showTopicBrowser = showTopicBrowser;
	}
	
	public boolean hasTopicBrowser()
	{
		return m_showTopicBrowser;
	}
	
	public void setOriginalApplication( String originalApplication )
	{
		m_originalApplication = originalApplication;
	}

	public String getOriginalApplication()
	{
		return m_originalApplication;
	}

	/**
	 * Appends the topic and returns the new list size, so the first topic added returns 1; that
	 * topic's index for getTopic is the returned value minus one.
	 */
	public int addTopic( Topic topic )
	{
		m_topics.add( topic );
		return m_topics.size();
	}

	public Topic getTopic( int index )
	{
		return m_topics.get( index );
	}

	public List<Topic> getTopics()
	{
		// Returns the internal list itself, so changes made through it alter this application's
		// topics.
		return m_topics;
	}

	public String toString()
	{
		String text = "*** Application ***";
		text += "Header : " + m_header.getName() + "\n";
		text += "Amount of topics :" + m_topics.size() + "\n";

		for( Iterator<Topic> itTopics = m_topics.iterator(); itTopics.hasNext(); )
		{
			Topic topic = itTopics.next();
			text += topic.toString();
		}
		text += "--- Application ---";

		return text;
	}
}
