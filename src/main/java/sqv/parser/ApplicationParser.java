/*
 * Builds an Application from an application element by reading its header, topic browser flag and
 * original application text, then adding one Topic per topic child in document order. Each topic
 * carries its header, its model element and its interface and assignment elements.
 */
package sqv.parser;

import java.util.Iterator;

import org.jdom.Element;

import sqv.Application;
import sqv.Topic;

/**
 * Builds an Application from the root element of an application file: its header, the topic
 * browser flag, the original application and one Topic per topic element.
 */
public class ApplicationParser
{
	public static Application process( Element elApplication )
	{
		Application application = new Application();
		application.setHeader( HeaderParser.process( elApplication.getChild( "header" ) ) );
		// Boolean.valueOf gives true only for "true" in any case, so a missing or other text gives
		// false.
		application.setTopicBrowser( Boolean.valueOf( elApplication.getChildText( "topicBrowser" ) ) );
		application.setOriginalApplication( elApplication.getChildText( "originalApplication" ) );

		Element elTopics = elApplication.getChild( "topics" );
		// Without a topics element the application has no topics.
		if( elTopics != null )
		{
			for( Iterator<?> itTopics = elTopics.getChildren( "topic" ).iterator(); itTopics.hasNext(); )
			{
				application.addTopic( processTopic( (Element) itTopics.next() ) );
			}
		}
		return application;
	}

	private static Topic processTopic( Element elTopic )
	{
		Topic topic = new Topic();
		topic.setHeader( HeaderParser.process( elTopic.getChild( "header" ) ) );
		// The model is kept as the raw element, null when absent.
		topic.setModel( elTopic.getChild( "model" ) );

		Element elInterfaces = elTopic.getChild( "interfaces" );
		if( elInterfaces != null )
		{
			for( Iterator<?> it = elInterfaces.getChildren( "interface" ).iterator(); it.hasNext(); )
			{
				topic.addInterface( (Element) it.next() );
			}
		}
		// A missing wrapper element just adds nothing.
		Element elAssignments = elTopic.getChild( "assignments" );
		if( elAssignments != null )
		{
			for( Iterator<?> it = elAssignments.getChildren( "assignment" ).iterator(); it.hasNext(); )
			{
				topic.addAssignment( (Element) it.next() );
			}
		}
		return topic;
	}
}
