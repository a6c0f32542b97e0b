/*
 * Display node for one policy alternative: every child of the given "All" node must be an
 * assertion, and each one becomes an AssertionNode.
 */
package com.fenlefen.client.policy.tree;

import com.sun.xml.ws.policy.sourcemodel.ModelNode;

public class RootPolicyAlternativeNode extends NormalizedPolicyTreeNode
{

  public RootPolicyAlternativeNode (ModelNode mn)
  {
    super (mn);
    for (ModelNode an : mn) {
      if (!an.getType ().equals (ModelNode.Type.ASSERTION)) {
        // Throws, so the wrong node never reaches addChild below.
        error ("Expected 'Assertion', got: " + an);
      }
      addChild (new AssertionNode (an));
    }
  }
  
  public String toString ()
  {
    return "Alternative";
  }
}
