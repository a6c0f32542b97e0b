/*
 * Labels each display node with its stored display string, returns "NULL" for a null element and
 * an empty string for any other object, and shows no images.
 */
package com.fenlefen.client.manager.tree.xml;

import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.swt.graphics.Image;

/**
 * The label provider assigned to the XMLTreeViewer.
 */
public class XMLTreeLabelProvider extends LabelProvider
{
	public String getText(Object element)
	{
		if(element == null) return "NULL";
		if(element instanceof TreeNode)
		{
			TreeNode item = (TreeNode)element;
			return item.getValue();
		}
		return "";
	}

	public Image getImage(Object element)
	{
		return null;
	}
}
