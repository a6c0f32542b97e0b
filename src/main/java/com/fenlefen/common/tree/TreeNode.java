/*
 * Base Swing tree node for the XML view. It pairs a display name with a DOM node, an HTML label
 * string and a highlight flag that the renderer reads.
 */
package com.fenlefen.common.tree;

import javax.swing.tree.DefaultMutableTreeNode;

import org.w3c.dom.Node;

public class TreeNode extends DefaultMutableTreeNode 
{
	
  /**
   * HTML label set by each subclass constructor and shown by the renderer.
   */
  protected String value;
  private boolean marked = false;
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
    // Compares by identity, not by DOM equality.
    if (node == this.node) 
    {
      return true;
    }
    return false;
  }

  public String getValue()
  {
    return value;
  }
	
  public void mark(boolean marked)
  {
    this.marked = marked;
  }
	
  public boolean isMarked()
  {
    return marked;
  }

  protected final static String getQName(Node element) 
  {			
    // The node name already includes any prefix. Only when it is empty is the name rebuilt, as
    // prefix:localName, or as just the local name when there is no prefix.
    String qname = element.getNodeName();

    if (qname != null && qname.length() > 0)
    {
      return qname;
    }

    String name = element.getLocalName();
    String prefix = element.getPrefix();
    if (prefix == null || prefix.length() == 0) 
    {
    	return name;
    }
    	
    StringBuffer buf = new StringBuffer();
    buf.append(prefix);
    buf.append(':');
    buf.append(name);
    return buf.toString();	
  }
}
