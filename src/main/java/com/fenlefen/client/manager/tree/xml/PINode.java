/*
 * Displays a processing instruction as "<?target data?>", with one space between target and data,
 * and keeps the DOM node.
 */
package com.fenlefen.client.manager.tree.xml;

import org.w3c.dom.ProcessingInstruction;

class PINode extends TreeNode
{
	public PINode(ProcessingInstruction pi)
	{
		super("pi", pi);
		StringBuffer buf = new StringBuffer();
		buf.append("<?");
		buf.append(pi.getTarget());
		buf.append(' ');
		buf.append(pi.getData());
		buf.append("?>");
		value = buf.toString();
	}
}
