/*
 * Display node for a policy nested inside an assertion. It walks ExactlyOne, then All, then each
 * assertion, and adds every assertion directly as a child, so the nested alternatives are merged
 * into one flat list of children.
 */
package com.fenlefen.client.policy.tree;

import com.sun.xml.ws.policy.sourcemodel.ModelNode;

public class SubPolicyNode extends NormalizedPolicyTreeNode
{

  public SubPolicyNode (ModelNode mn)
  {
    super (mn);
    for (ModelNode sn : mn) {
      if (!sn.getType ().equals (ModelNode.Type.EXACTLY_ONE)) {
        error ("Expected 'Exactly one', got :" + sn);
        continue;
      }
      for (ModelNode an : sn) {
        if (!an.getType ().equals (ModelNode.Type.ALL)) {
          error ("Sub policy expected 'All', got " + an);
          continue;
        } 
        
        for (ModelNode as : an) {
          if (!as.getType ().equals (ModelNode.Type.ASSERTION)) {
            error ("Expected an assertion, got " + as);
            continue;
          }
          addChild (new AssertionNode (as));
        }
      }
    }
  }
  
  public String toString () 
  {
    return "Policy";
  }
}
