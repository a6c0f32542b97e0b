package com.fenlefen.client.manager.tree.xml;

import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.Viewer;

/**
 * Content provider over the TreeNodes that XMLTreeBuilder makes from a document. The input is the
 * header node; its children are the top-level items.
 */
public class XMLTreeContentProvider implements ITreeContentProvider
{
	public Object[] getElements(Object inputElement)
	{
		// The input node itself is not shown; its children become the top-level items.
		return getChildren(inputElement);
	}

	public Object[] getChildren(Object parentElement)
	{
		// Anything that is not a TreeNode has no children, so an unexpected input shows an empty
		// tree rather than failing.
		if(!(parentElement instanceof TreeNode)) return new Object[0];
		TreeNode parent = (TreeNode)parentElement;
		Object[] children = new Object[parent.getChildCount()];
		for(int i=0;i<children.length;i++)
		{
			children[i] = parent.getChildAt(i);
		}
		return children;
	}

	public Object getParent(Object element)
	{
		if(element instanceof TreeNode) return ((TreeNode)element).getParent();
		return null;
	}

	public boolean hasChildren(Object element)
	{
		return element instanceof TreeNode && ((TreeNode)element).getChildCount() > 0;
	}

	public void dispose()
	{
	}

	public void inputChanged(Viewer viewer, Object oldInput, Object newInput)
	{
	}
}
