/*
 * Tree node for an assertion parameter: it allows only nested parameters as children and shows the
 * parameter's text value after its name and attributes.
 */
package com.fenlefen.client.policy.tree;

import com.sun.xml.ws.policy.sourcemodel.ModelNode;

public class AssertionParamNode extends AssertionNode
{

  public AssertionParamNode (ModelNode mn)
  {
    // the superclass constructor already calls parse ()
    super (mn);
  }
  
  /**
   * Replaces the parent's check because parameters may not contain nested policies.
   */
  protected void parse ()
  {
    for (ModelNode sn : n) {
      if (sn.getType ().equals (ModelNode.Type.ASSERTION_PARAMETER_NODE)) {
        addChild (new AssertionParamNode (sn));
      } else {
        error ("Expected assertion param, got: " + sn);
      }
    }
  }
  
  public String toString ()
  { 
    String val = n.getNodeData ().getValue ();
    
    // Example: a value of 5 appends " [5]", and a null value appends nothing.
    if (val != null) {
      val = " [" + val + "]";
    } else {
      val = "";
    }
    return n.getNodeData ().getName ().getPrefix () + ":" +
           n.getNodeData ().getName ().getLocalPart () +
           getAtts() + val;
  }
}
