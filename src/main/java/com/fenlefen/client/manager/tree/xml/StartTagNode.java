package com.fenlefen.client.manager.tree.xml;

import org.w3c.dom.Attr;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;

/**
 * Plain-text label for an element's opening tag, e.g. <soap:Body id="a" xmlns:soap="uri">.
 * Ordinary attributes come first and namespace declarations after them. The matching end tag
 * is built with it.
 */
class StartTagNode extends TreeNode
{
	private EndTagNode end;

	public StartTagNode(Element element)
	{
		super(element.getLocalName(), element);
		StringBuffer buf = new StringBuffer();
		buf.append('<');
		buf.append(getQName(element));
		NamedNodeMap attrs = element.getAttributes();
		if(attrs != null)
		{
			appendAttributes(buf, attrs, false);
			appendAttributes(buf, attrs, true);
		}
		buf.append('>');
		value = buf.toString();
		end = new EndTagNode(element, this);
	}

	private static void appendAttributes(StringBuffer buf, NamedNodeMap attrs, boolean namespaces)
	{
		for(int i=0;i<attrs.getLength();i++)
		{
			Attr attr = (Attr)attrs.item(i);
			String name = getQName(attr);
			// Any attribute whose qualified name begins with "xmlns" is grouped with the
			// declarations, including a name such as "xmlnsFoo".
			if(name.startsWith("xmlns") != namespaces) continue;
			buf.append(' ');
			buf.append(name);
			buf.append("=\"");
			// Attribute values are copied as they are, without re-escaping quotes or ampersands.
			buf.append(attr.getValue());
			buf.append('"');
		}
	}

	public EndTagNode getEndTag()
	{
		return end;
	}
}
