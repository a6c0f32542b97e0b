/*
 * Base for the display tree's nodes. It owns each node's child list and parent link, and it turns
 * structural mismatches into IllegalArgumentException through error. Subclasses build their
 * children inside their constructors through addChild.
 */
package com.fenlefen.client.policy.tree;

import com.sun.xml.ws.policy.sourcemodel.ModelNode;

import java.util.ArrayList;
import java.util.List;

public abstract class NormalizedPolicyTreeNode
{
  private List<NormalizedPolicyTreeNode>children = new ArrayList<NormalizedPolicyTreeNode> ();
  private NormalizedPolicyTreeNode parent;
  /**
   * The source model node this display node stands for; subclasses read its type, children and
   * node data.
   */
  protected ModelNode n;
  
  public NormalizedPolicyTreeNode (ModelNode mn)
  {
    n = mn;
  }

  public NormalizedPolicyTreeNode[] getChildren ()
  {
    // Returns a new array, so callers can't change the child list through it.
    return children.toArray (new NormalizedPolicyTreeNode [children.size ()]);
  }
  
  public boolean hasChildren ()
  {
    if (children.size () > 0) {
      return true;
    } else {
      return false;
    }
  }

  public NormalizedPolicyTreeNode getParent () 
  {
    return parent;
  }
  
  /**
   * Throws instead of returning, so any loop that calls it stops at the first bad child.
   */
  protected void error (String msg)
  {
    throw new IllegalArgumentException (msg);
  }

  protected void addChild (NormalizedPolicyTreeNode child)
  {
    // Links the child to its parent before storing it, so getParent works for every added node.
    child.setParent (this);
    children.add (child);
  }

  protected void setParent (NormalizedPolicyTreeNode p)
  {
    parent = p;
  }
}
