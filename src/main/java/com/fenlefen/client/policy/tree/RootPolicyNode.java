/*
 * Checks that the model's root is a normalized policy and builds its alternatives. It expects one
 * "ExactlyOne" child whose children are all "All" nodes, and each of those becomes a
 * RootPolicyAlternativeNode.
 */
package com.fenlefen.client.policy.tree;

import com.sun.xml.ws.policy.sourcemodel.ModelNode;

public class RootPolicyNode extends NormalizedPolicyTreeNode
{
  
  public RootPolicyNode (ModelNode n)
  {
    super (n);
    
    if (n.getType () != ModelNode.Type.POLICY) {
      error ("Root node is not a policy node");
    }
    // Exactly one child is allowed; zero or several fall through to the error below.
    if (n.childrenSize () == 1) {
      for (ModelNode mn : n) {
        if (mn.getType ().equals (ModelNode.Type.EXACTLY_ONE)) {
          for (ModelNode an : mn) {
            if (an.getType ().equals (ModelNode.Type.ALL)) {
              addChild (new RootPolicyAlternativeNode (an));
            } else {
              error ("Expected 'All', got "+ an)  ; 
            }
          }
        } else {
          error ("Expected 'Exactly One' under root, got " + mn);
        }
      }
      // Returning here skips the child-count error that follows.
      return;
    } 
    
    error ("Bad child count under root node :" + n.childrenSize ());
  }
  
  public String toString ()
  {
    // The id comes from the whole source model; for example, id p1 shows as "Policy <p1>", and
    // with no id it shows as "Policy".
    String val = n.getParentModel ().getPolicyId ();
    if (val != null) {
      val = " <" + val + ">";
    } else {
      val = "";
    }
    return "Policy" + val;
  }
}
