package com.fenlefen.common.tree;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.StringReader;
import java.util.Vector;

import org.w3c.dom.Text;

/**
 * Tree node that merges adjacent DOM Text nodes into one black HTML label.
 */
class TextNode extends TreeNode {

    public TextNode(Vector nodes)
    {
	super("text", null);

	StringBuffer text = new StringBuffer();

	for (int i = 0; i < nodes.size(); i++) {
	    Text node = (Text) nodes.elementAt(i);
	    text.append(node.getNodeValue());

	    // The first Text node becomes the DOM link; with an empty vector the link stays null.
	    if (i == 0)
		setNode(node);
	}

	StringBuffer buf = new StringBuffer();
		
	buf.append("<html><font size='-1' color='black'>");

	StringReader reader = new StringReader(text.toString());
	BufferedReader breader = new BufferedReader(reader);
		
	String line = null;
	try {
	    // Each non-blank line is trimmed and followed by a newline. For example, the pieces " a"
	    // plus a line break and "b " give the lines "a" and "b", each ending in a newline.
	    while ((line = breader.readLine()) != null) {
		String value = line.trim();
		if (value.length() > 0) {
		    buf.append(value);
		    buf.append("\n");
		}
	    }
	}
	catch (IOException e) {
	}
	buf.append("</font></html>");

	value = buf.toString();
    }
}
