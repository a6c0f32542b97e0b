/*
 * Represents the closing tag of an element, displayed as "</qname>", and keeps a link back to the
 * display node for its opening tag.
 */
package com.fenlefen.client.manager.tree.xml;

import org.w3c.dom.Element;

class EndTagNode extends TreeNode
{
	private StartTagNode start;

	public EndTagNode(Element element, StartTagNode start)
	{
		super(element.getLocalName(), element);
		this.start = start;
		String qname = getQName(element);
		StringBuffer buf = new StringBuffer();
		buf.append("</");
		buf.append(qname);
		buf.append(">");
		value = buf.toString();
	}

	public StartTagNode getStartTag()
	{
		return start;
	}
}
