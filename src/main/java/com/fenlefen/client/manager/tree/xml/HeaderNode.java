package com.fenlefen.client.manager.tree.xml;

import org.w3c.dom.Document;

/**
 * The XML declaration line, the root of the tree.
 */
class HeaderNode extends TreeNode
{
	public HeaderNode(Document dom, String encoding)
	{
		super("root", dom);
		StringBuffer buf = new StringBuffer();
		buf.append("<?xml version=\"1.0\" encoding=\"");
		// The encoding is inserted as given; for example "UTF-8" gives <?xml version="1.0"
		// encoding="UTF-8"?>.
		buf.append(encoding);
		buf.append("\"?>");
		value = buf.toString();
	}
}
