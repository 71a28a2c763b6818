/*
 * Holds the parts of one topic: a header, a model element, and ordered lists of interface and
 * assignment elements filled one at a time by a loader. The header must be set before getName or
 * toString are called, since both read it directly. toString builds a plain-text summary that
 * walks both lists and prints each element's header name where a header child exists.
 */
package sqv;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.jdom.Element;

/**
 * In SimQuest simulations the topic used in the simulation is divided into
 * interfaces and assignments. The model itself is a piece of this topic, 
 * as is the header. In addition to these pieces, we need to know the number
 * of interfaces and assignments. 
 *
 */
public class Topic {
    private Header m_header = null;
    private Element m_elModel = null;
    private List<Element> m_elInterfaces = new ArrayList<Element>();
    private List<Element> m_elAssignments = new ArrayList<Element>();

    public void setHeader(Header header) {
        this.m_header = header;
    }

    public Header getHeader() {
        return this.m_header;
    }

    public String getName() {
        return m_header.getName();
    }

    public void setModel(Element elModel) {
        this.m_elModel = elModel;
    }

    public Element getModel() {
        return this.m_elModel;
    }

    /**
     * Returns the list size after appending, so the first call returns 1 and the third returns 3;
     * duplicates are kept as separate entries.
     */
    public int addInterface(Element elInterface) {
        this.m_elInterfaces.add(elInterface);
        return this.m_elInterfaces.size();
    }

    /**
     * Returns the live list rather than a copy, so callers that add to it change this topic.
     */
    public List<Element> getInterfaces() {
        return this.m_elInterfaces;
    }

    public int addAssignment(Element elAssignment) {
        this.m_elAssignments.add(elAssignment);
        return this.m_elAssignments.size();
    }

    public String toString() {
        String text = "*** Topic ***\n";

        text += "Header -> " + m_header.getName() + "\n";
        text += "Amount of interfaces :" + this.m_elInterfaces.size() + "\n";

        Iterator<Element> itInterfaces = this.m_elInterfaces.iterator();
        while (itInterfaces.hasNext()) {
            text += "*** Interface ***\n";

            Element elInterface = itInterfaces.next();
            // An interface with no header child still gets its start and end markers, just without
            // a name line.
            Element elHeader = elInterface.getChild("header");

            if (elHeader != null) {
                text += "Header -> " + elHeader.getChildText("name") + "\n";
            }

            text += "--- Interface ---\n";
        }

        text += "Amount of assignments :" + this.m_elAssignments.size() + "\n";

        Iterator<Element> itAssignments = this.m_elAssignments.iterator();
        while (itAssignments.hasNext()) {
            text += "*** Assignment ***\n";

            Element elAssignment = itAssignments.next();
            Element elHeader = elAssignment.getChild("header");

            if (elHeader != null) {
                text += "Header -> " + elHeader.getChildText("name") + "\n";
            }

            text += "--- Assignment ---\n";
        }

        text += "--- Topic ---\n";

        return text;
    }
}
