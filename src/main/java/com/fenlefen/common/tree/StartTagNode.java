/*
 * Tree node for an element's opening tag. It builds an HTML label with the qualified name and all
 * attributes, listing ordinary attributes first and xmlns declarations after them. It then creates
 * the paired EndTagNode for the same element.
 */
package com.fenlefen.common.tree;

import org.w3c.dom.Attr;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;

public class StartTagNode extends TreeNode {
	
    private EndTagNode end = null;

    public StartTagNode(Element element)
    {
	super(element.getLocalName(), element);
	
	String qname = getQName(element);
	StringBuffer buf = new StringBuffer();

	buf.append("<html><font size='-1'>");
	buf.append("<font color='blue'>&lt;</font>");
	buf.append("<font color='#b03232'>");
	buf.append(qname);
	buf.append("</font>");

	NamedNodeMap attrs = element.getAttributes();
	if (attrs != null) {
		
	    int length = attrs.getLength();	
	    for (int i = 0; i < length; i++) {
		Attr attr = (Attr) attrs.item(i);
		String name = getQName(attr);

		// Namespace declarations are held back here so that the second loop can list them after
		// the ordinary attributes.
		if ( name.startsWith("xmlns") )
		{
			continue;
		}
		
		buf.append(" <font color=\"red\">");
		buf.append(name);
		buf.append("</font>");

		buf.append("<font color='blue'>=\"</font>");

		buf.append("<font color='red'><b>");
		// Attribute values are shown bold in red, inside blue quotes.
		buf.append(attr.getValue());
		buf.append("</b></font>");

		buf.append("<font color='blue'>\"</font>");
	    }
	    
	    // Now do the namespaces
	    for(int i = 0; i < length; i++ ) {
	    	Attr attr = (Attr) attrs.item(i);
	    	String name = getQName(attr);
	    	
	    	if( !name.startsWith("xmlns") )
	    		continue;
	    	
	    	buf.append(" <font color=\"red\">");
			buf.append(name);
			buf.append("</font>");

			buf.append("<font color='blue'>=\"</font>");

			buf.append("<font color='red'><b>");
			buf.append(attr.getValue());
			buf.append("</b></font>");

			buf.append("<font color='blue'>\"</font>");
	    }
	}

	buf.append("<font color='blue'>&gt;</font>");
	buf.append("</font></html>");

	this.value = buf.toString();

	// The end tag is built last and receives this node, so each tag can reach its partner.
	end = new EndTagNode(element, this);
    }

    public EndTagNode getEndTag()
    {
	return end;
    }
}
