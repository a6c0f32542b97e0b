/*
 * Gives each EntityRefTreeItem its text and icon through the shared TreeLabelFactory, using the
 * node's PortableESPK and the type name it references.
 */
package com.fenlefen.client.manager.softref.tree;

import com.fenlefen.client.manager.Images;
import com.fenlefen.client.manager.tree.declarative.TreeLabelFactory;

import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.swt.graphics.Image;

public class EntityRefTreeLabelProvider extends LabelProvider {
	TreeLabelFactory lp = TreeLabelFactory.getInstance();

	/*
	 * (non-Javadoc)
	 * 
	 * @see org.eclipse.jface.viewers.ILabelProvider#getText(java.lang.Object)
	 */
	@Override
	public String getText(Object element) {
		if (element != null) {
			return lp.getLabel(((EntityRefTreeItem) element).getPK());
		}
		return "";
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see org.eclipse.jface.viewers.ILabelProvider#getImage(java.lang.Object)
	 */
	@Override
	public Image getImage(Object element) {

		// A null element uses "folder" as the registry key directly; otherwise the referenced type
		// name is first mapped to an image name by the factory.
		String type = "folder";

		if (element != null) {
			type = ((EntityRefTreeItem) element).getPK().getTypeNameOfReferencedEntity();
			type = lp.getImageName(type);
		}

		return Images.getImageRegistry().get(type);
	}

}
