/*
 * Base display node that pairs a kind name, used as the Swing user object, with its DOM node and a
 * display string that subclasses fill in.
 */
package com.fenlefen.client.manager.tree.xml;

import javax.swing.tree.DefaultMutableTreeNode;

import org.w3c.dom.Node;

/**
 * Represents a tree node and object which is displayed by the XMLTreeViewer.
 */
public class TreeNode extends DefaultMutableTreeNode
{
	protected String value;
	private Node node;

	public TreeNode(String name, Node node)
	{
		super(name);
		this.node = node;
	}

	public Node getNode()
	{
		return node;
	}

	public void setNode(Node node)
	{
		this.node = node;
	}

	public boolean containsNode(Node node)
	{
		// Matches by identity only, so an equal copy of the node does not match.
		if(node == this.node) return true;
		return false;
	}

	public String getValue() { return value; }

	protected static final String getQName(Node element)
	{
		String qname = element.getNodeName();
		// Prefix and local name are joined only when the node name is empty; for example, prefix
		// "x" and local name "a" give "x:a".
		if(qname != null && qname.length() > 0)
		{
			return qname;
		}

		String name = element.getLocalName();
		String prefix = element.getPrefix();
		if(prefix == null || prefix.length() == 0) return name;
		StringBuffer buf = new StringBuffer();
		buf.append(prefix);
		buf.append(':');
		buf.append(name);
		return buf.toString();
	}
}
