/*
 * Tree node labelling an XML processing instruction as blue HTML "<?target data?>", with one space
 * between target and data.
 */
package com.fenlefen.common.tree;

import org.w3c.dom.ProcessingInstruction;

class PINode extends TreeNode {
    public PINode(ProcessingInstruction pi) {
	super("pi", pi);
	StringBuffer buf = new StringBuffer();
	buf.append("<html><font size='-1' color='blue'>");
	buf.append("&lt;?");
	buf.append(pi.getTarget());
	buf.append(' ');
	buf.append(pi.getData());
	buf.append("?&gt;</font></html>");
	
	this.value = buf.toString();
    }
}
