package sqv.widgets;

import java.util.Iterator;
import java.util.List;

import org.jdom.Element;

import sqv.Interface;
import sqv.ModelVariable;
import sqv.parser.InterfaceParser;

/**
 * One sheet of a tab widget: another interface of the same topic, shown while the widget's
 * variable holds the sheet's value.
 */
public class TabSheet
{
	String m_label;
	Interface m_interface = null;
	String m_valueString;
	double m_valueDouble = Double.NaN;

	/**
	 * Builds the interface named interfaceName among the children of interfacesElement; a value
	 * that is not a number matches string variables only.
	 */
	public TabSheet(String label, String value, String interfaceName, Element interfacesElement, Interface parentInterface)
	{
		m_label = label;
		m_valueString = value;
		try
		{
			m_valueDouble = Double.parseDouble(value);
		}
		catch (RuntimeException e)
		{
			// no value, or text: matched as text only
		}

		List<Element> elInterfaces = interfacesElement.getChildren("interface");
		Iterator<Element> itInterfaces = elInterfaces.iterator();
		while (itInterfaces.hasNext() && m_interface == null)
		{
			Element elInterface = itInterfaces.next();
			if (InterfaceParser.getInterfaceName(elInterface).equals(interfaceName))
				m_interface = new Interface(elInterface, parentInterface.getDataServer(), parentInterface.getResourceManager());
		}
	}

	public boolean isOk()
	{
		return m_interface != null;
	}

	/**
	 * Whether the value of the reference selects this sheet: text (type 0) compared ignoring case,
	 * anything else as a number.
	 */
	boolean matches(VariableRef variableRef)
	{
		if (variableRef.getType() == ModelVariable.TYPE_STRING)
			return variableRef.getValueString().equalsIgnoreCase(m_valueString);
		return variableRef.getValue() == m_valueDouble;
	}

	/**
	 * The index of the first sheet that the value of the reference selects; -1 when none does.
	 */
	static int indexOf(List<TabSheet> tabSheets, VariableRef variableRef)
	{
		for (int i = 0; i < tabSheets.size(); i++)
		{
			if (tabSheets.get(i).matches(variableRef))
				return i;
		}
		return -1;
	}

	public void release()
	{
		m_interface.release();
		m_interface = null;
	}
}
