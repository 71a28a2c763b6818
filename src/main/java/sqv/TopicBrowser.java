/*
 * Shows a Swing tree with a "Topics" root, one child per topic of the viewer's application, and
 * under each topic one child per interface element, labelled with the name InterfaceParser reads
 * from it. The tree is built once in the constructor from the topic list as it is at that moment.
 * Selecting an interface node hands its element to the viewer's setInterface, while selecting a
 * topic node or the root does nothing.
 */
package sqv;

import java.awt.Dimension;
import java.util.Iterator;
import java.util.List;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeSelectionModel;

import org.jdom.Element;

import sqv.parser.InterfaceParser;

public class TopicBrowser extends JPanel implements TreeSelectionListener {
    private static final long serialVersionUID = -5236253503817617183L;

    private JTree m_tree;
    private DefaultMutableTreeNode m_root = null;
    private ISimQuestViewer m_simQuestViewer;

    /**
     * Tree user object that holds either an interface element or a topic; JTree labels each node
     * with its toString.
     */
    private class TopicBrowserNode {
        public String m_name = null;
        private boolean m_isInterfaceNode = false;
        private Element m_elInterface = null;
        private Topic m_topic = null;

        public TopicBrowserNode(Element elInterface, String interfaceName) {
            m_name = interfaceName;
            m_elInterface = elInterface;
            m_isInterfaceNode = true;
            m_topic = null;
        }

        public TopicBrowserNode(Topic topic, String topicName) {
            m_name = topicName;
            m_elInterface = null;
            m_isInterfaceNode = false;
            m_topic = topic;
        }

        public String toString() {
            return m_name;
        }

        /**
         * Only interface nodes act on selection; a topic node keeps its topic but changes nothing.
         */
        public void change() {
            if (m_isInterfaceNode) {
                m_simQuestViewer.setInterface(m_elInterface);
            }
        }
    }

    public TopicBrowser(ISimQuestViewer simQuestViewer) {
        super();

        m_simQuestViewer = simQuestViewer;

        m_root = new DefaultMutableTreeNode("Topics");
        List<Topic> topics = simQuestViewer.getApplication().getTopics();
        Iterator<Topic> it = topics.iterator();

        while (it.hasNext()) {
            Topic topic = it.next();
            TopicBrowserNode topicBrowserNode = new TopicBrowserNode(topic, topic.getName());
            DefaultMutableTreeNode topicTreeNode = new DefaultMutableTreeNode(topicBrowserNode);
            m_root.add(topicTreeNode);
            addInterfaces(topic, topicTreeNode);
        }

        m_tree = new JTree(m_root);
        // With single selection, getLastSelectedPathComponent in valueChanged is the one selected
        // node.
        m_tree.getSelectionModel().setSelectionMode
            (TreeSelectionModel.SINGLE_TREE_SELECTION);
        m_tree.addTreeSelectionListener(this);
        // Row 0 is the root, so this expands the first topic to show its interfaces; with no
        // topics there is no row 1 and nothing expands.
        m_tree.expandRow(1);

        JScrollPane treeView = new JScrollPane(m_tree);

        treeView.setPreferredSize(new Dimension(280, 400));

        //Add the scroll pane to this panel.
        add(treeView);
    }

    @Override
    public void valueChanged(TreeSelectionEvent e) {
        DefaultMutableTreeNode node = (DefaultMutableTreeNode) 
            m_tree.getLastSelectedPathComponent();

        // The selection can be empty, for example when it is cleared.
        if (node == null) {
            return;
        }
        
        // The root's user object is the plain String "Topics", so the cast below would fail on it;
        // every other node holds a TopicBrowserNode.
        if (node == m_root) {
            return;
        }

        TopicBrowserNode topicBrowserNode = (TopicBrowserNode)node.getUserObject();
        topicBrowserNode.change();
    }

    public final void addInterfaces(Topic topic, DefaultMutableTreeNode parentNode) {
        List<Element> interfaces = topic.getInterfaces();
        Iterator<Element> it = interfaces.iterator();
        while (it.hasNext()) {
            Element elInterface = it.next();
            // Interfaces are added in list order, so the tree order matches the topic's interface
            // list.
            String interfaceName = InterfaceParser.getInterfaceName(elInterface);
            TopicBrowserNode interfaceNode = new TopicBrowserNode(elInterface, interfaceName);
            parentNode.add(new DefaultMutableTreeNode(interfaceNode));
        }
    }
}
