/*
 * XML tree that, after populating, expands the view to the SOAP header area. It does this by
 * following the first element child of the root and then the first element child of that element.
 */
package com.fenlefen.common.tree;

import javax.swing.tree.DefaultTreeModel;

import org.w3c.dom.Document;

public class SOAPTree extends XMLTree 
{
  public SOAPTree(DefaultTreeModel model) 
  {
  }
  
  public SOAPTree() 
  {	
    super();
  }
  
  @Override
  public void populate(Document dom, String encoding) 
  {	
    super.populate(dom, encoding);
    expandSoapHeader();
  }
    
  public boolean expandSoapHeader() 
  {
    TreeNode current = root;
    int i=0;

    // Descend at most two element levels, following the first start tag at each level
    while (current != null && i < 2) 
    {
      // A node without children stops the walk and is expanded as it is.
      if(current.getChildCount()==0) 
      {
	return expandPathTo(current);
      }
      TreeNode node = (TreeNode)current.getFirstChild();

      while (node != null && !(node instanceof StartTagNode)) 
      {
        node = (TreeNode) node.getNextSibling();
      }
       
      // Stops before descending into a missing or childless start tag. For root > Envelope >
      // Header with content, the loop ends at i=2 and expands Header; an empty Header stops the
      // walk at Envelope instead.
      if(node == null || node.isLeaf()) 
      {
	return expandPathTo(current);
      }
      i++;
      current = node;
    }    

    return expandPathTo(current);  
  }
}
