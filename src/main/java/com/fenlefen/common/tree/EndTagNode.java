/*
 * Tree node for an element's closing tag, labelled as HTML "</qname>". It keeps a link back to the
 * StartTagNode that created it, so the two tags of one element can be paired.
 */
package com.fenlefen.common.tree;

import org.w3c.dom.Element;

class EndTagNode extends TreeNode {
	
    private StartTagNode start;

    public EndTagNode(Element element, StartTagNode start)
    {
	super(element.getLocalName(), element);

	this.start = start;

	String qname = getQName(element);
	StringBuffer buf = new StringBuffer();

	buf.append("<html><font size='-1'>");
	buf.append("<font color='blue'>&lt;/</font>");
	buf.append("<font color='#b03232'>");
	buf.append(qname);
	buf.append("</font>");
	buf.append("<font color='blue'>&gt;</font>");

	value = buf.toString();
    }

    public StartTagNode getStartTag()
    {
	return start;
    }
}
