/*
 * Adapts a parsed policy source model to a JFace tree viewer. The whole node tree is built once in
 * the constructor. Every callback casts its element to NormalizedPolicyTreeNode and delegates to
 * it.
 */
package com.fenlefen.client.policy.tree;

import com.sun.xml.ws.policy.sourcemodel.ModelNode;
import com.sun.xml.ws.policy.sourcemodel.PolicySourceModel;

import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.Viewer;

public class NormalizedPolicyTreeModel implements ITreeContentProvider
{

  private PolicySourceModel psm;
  private RootPolicyNode root;
  
  public NormalizedPolicyTreeModel (PolicySourceModel psm)
  {
    this.psm = psm;
    ModelNode n = psm.getRootNode ();
    
    // Validation happens here, so a model that is not normalized makes the constructor throw
    // IllegalArgumentException.
    root = new RootPolicyNode (n);
  }
  
  @Override
  public Object[] getChildren (Object parentElement)
  {
    return ((NormalizedPolicyTreeNode)parentElement).getChildren ();
  }

  @Override
  public Object getParent (Object element)
  {
    return ((NormalizedPolicyTreeNode)element).getParent ();
  }

  @Override
  public boolean hasChildren (Object element)
  {
    return ((NormalizedPolicyTreeNode)element).hasChildren ();
  }

  /**
   * Ignores the viewer input and always shows the single root built from the model given to the
   * constructor.
   */
  @Override
  public Object[] getElements (Object inputElement)
  { 
    return new Object [] {root};
  }

  @Override
  public void dispose ()
  {
    // nothing to dispose    
  }

  @Override
  public void inputChanged (Viewer viewer, Object oldInput, Object newInput)
  {
    // nothing to do
  }

}
