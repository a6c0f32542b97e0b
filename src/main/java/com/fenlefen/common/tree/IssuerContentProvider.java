/*
 * Supplies a JFace tree viewer with issuer nodes at the top level and, under each issuer, its
 * certificate nodes, both sorted by name. Children are re-read from the Swing node and re-sorted
 * on every call. hasChildren works by building that same list.
 */
package com.fenlefen.common.tree;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.TreeSet;

import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.Viewer;

public class IssuerContentProvider implements ITreeContentProvider 
{

	
  public void dispose() 
  {	
  }
  
  public void inputChanged(Viewer viewer, Object oldInput, Object newInput) 
  {
  }
  
  @Override
  public Object[] getChildren(Object element) 
  {
    if(element!=null && (element instanceof IssuerTreeNode)) 
    {
      IssuerTreeNode item = (IssuerTreeNode)element;
      // A TreeSet orders the certificates by alias through CertTreeNode.compareTo, and children
      // whose aliases compare equal are kept only once.
      TreeSet<CertTreeNode> sortedChildren = new TreeSet<CertTreeNode>();
      for(int i=0;i < item.getChildCount();i++) 
      {
        CertTreeNode child = (CertTreeNode)item.getChildAt(i);
        sortedChildren.add(child);
      }
      return sortedChildren.toArray();
    }
    return new Object[0];
  }
  
  @Override
  public Object[] getElements(Object element) 
  {
    if(element!=null && (element instanceof IssuerTreeNode)) 
    {
      IssuerTreeNode item = (IssuerTreeNode)element;
      TreeSet<IssuerTreeNode> issuers = null; 
      // Only a node whose issuer is "ROOT", in any letter case, has its children collected as the
      // top-level issuers.
      if(item.getIssuer().equalsIgnoreCase("ROOT")) 
      {
	issuers = new TreeSet<IssuerTreeNode>();
	for(int i=0;i < item.getChildCount();i++) 
        {
	  IssuerTreeNode issuerNode = (IssuerTreeNode)item.getChildAt(i);
	  issuers.add(issuerNode);
	}
      }
        
      List<IssuerTreeNode> theListSorted = new ArrayList<IssuerTreeNode>(issuers);
      // This sort uses the same compareTo, so it keeps the TreeSet order.
      Collections.sort(theListSorted);
        
      return theListSorted.toArray();
    }
    return new Object[0];
  }
  
  @Override
  public Object getParent(Object element)
  {
    // Always null: parents are not resolved from elements.
    return null;
  }
  
  @Override
  public boolean hasChildren(Object element)
  {
    Object[] obj = getChildren(element);

    if(obj.length>0)
      return true;

    return false;
  }
}
