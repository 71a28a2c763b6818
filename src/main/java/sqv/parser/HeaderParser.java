package sqv.parser;

import org.jdom.Element;

import sqv.Header;

/**
 * Reads a header element into a Header. Absent children give null fields.
 */
public class HeaderParser
{
	public static Header process(Element elHeader)
	{
		return new Header(elHeader.getChildTextTrim("name"), elHeader.getChildTextTrim("format"),
				elHeader.getChildTextTrim("creator"), elHeader.getChildTextTrim("description"),
				elHeader.getChildTextTrim("timestamp"));
	}
}
