/*
 * Declares a viewer's access points: it accepts an interface XML element and returns the data
 * server, main frame and application.
 */
package sqv;

import java.awt.Frame;

import org.jdom.Element;

import sqv.data.DataServer;

/**
 * 
 * Interface description for the SimQuestViewer class.
 * 
 */
public interface ISimQuestViewer
{

	public void setInterface(Element elInterface);

	public DataServer getDataServer();

	public Frame getMainFrame();

	public Application getApplication();
}
