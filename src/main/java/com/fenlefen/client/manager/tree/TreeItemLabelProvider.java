/*
 * Supplies the text and icon that a JFace tree viewer shows for each element, taking both from the
 * TreeItem when the element is one.
 */
package com.fenlefen.client.manager.tree;

import com.fenlefen.client.manager.Images;

import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.swt.graphics.Image;

public class TreeItemLabelProvider extends LabelProvider {
	@Override
	public String getText(Object element) {
		if (element == null) {
			return "NULL";
		} else if (element instanceof TreeItem) {
			TreeItem item = (TreeItem) element;
			return item.getDisplayName();
		}
		return "";
	}

	@Override
	public Image getImage(Object element) {
		if (element instanceof TreeItem) {
			TreeItem item = (TreeItem) element;
			return item.getImage();
		}
		// Any non-TreeItem element gets an empty label and the registered folder image.
		return Images.getImageRegistry().get("folder");
	}
}
