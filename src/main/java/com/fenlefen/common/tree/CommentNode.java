/*
 * Builds a gray, bold HTML label for an XML comment, collapsing its text onto one line between
 * escaped <-- and --> markers.
 */
package com.fenlefen.common.tree;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.StringReader;

import org.w3c.dom.Comment;

class CommentNode extends TreeNode {
    public CommentNode(Comment node)
    {
	super("comment", node);
	
	StringBuffer buf = new StringBuffer();

	buf.append("<html><font size='-1' color='gray'>");
	buf.append("<b>&lt;-- ");

	StringReader reader = new StringReader(node.getData());
	BufferedReader breader = new BufferedReader(reader);

	String line = null;
	try {
	    // Each non-blank line is trimmed and followed by a space, so the lines " a" and "b "
	    // become "a b ".
	    while ((line = breader.readLine()) != null) {
		String value = line.trim();
		if (value.length() > 0) {
		    buf.append(value);
		    buf.append(' ');
		}
	    }
	}
	catch (IOException e) {
	    // ignore
	}
	buf.append("--&gt;</b></font></html>");

	value = buf.toString();
    }
}
