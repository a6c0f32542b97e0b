/*
 * Wraps a policy assertion for display in a tree and builds its children eagerly: each child
 * becomes a parameter node or a nested policy node. Any other child type aborts construction
 * through error, which throws.
 */
package com.fenlefen.client.policy.tree;

import com.sun.xml.ws.policy.sourcemodel.ModelNode;

import java.util.Map;

import javax.xml.namespace.QName;

public class AssertionNode extends NormalizedPolicyTreeNode
{
  public AssertionNode (ModelNode n)
  {
    super (n);
    parse ();
  }
  
  /**
   * Runs from the constructor, so AssertionParamNode's override, which allows only parameters, is
   * the one used for parameter nodes.
   */
  protected void parse ()
  {
    for (ModelNode sn : n) {
      ModelNode.Type ct = sn.getType ();
      if (ct.equals (ModelNode.Type.ASSERTION_PARAMETER_NODE)) {
        addChild (new AssertionParamNode (sn));
      } else if (ct.equals (ModelNode.Type.POLICY)) {
        addChild (new SubPolicyNode (sn));
      } else {
        error ("Expected 'assertion param' or 'policy' type, got " + sn);
      }
    }
  }
  
  protected String getAtts ()
  {
    String atts = "{";
    for (Map.Entry<QName, String> e : n.getNodeData ().getAttributesSet ()) {
      atts += (e.getKey ().getLocalPart () + "=" + e.getValue () + " ");
    }
    // A length of 1 means only "{" was written. Example: attributes a=1 and b=2 give "{a=1 b=2 }",
    // while no attributes give an empty string.
    if (atts.length () == 1) {
      atts = "";
    } else {
      atts += "}";
    }
    return atts;
  }

  public String toString ()
  { 
    return n.getNodeData ().getName ().getPrefix () + ":" +
           n.getNodeData ().getName ().getLocalPart () +
           getAtts();
  }
}
