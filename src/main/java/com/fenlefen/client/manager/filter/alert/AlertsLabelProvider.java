/*
 * For AlertTreeNode elements, returns the node's own description and image; any other element gets
 * empty text and no image.
 */
package com.fenlefen.client.manager.filter.alert;

import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.swt.graphics.Image;

/**
 * Labels alert groups and destinations with their description and icon.
 */
class AlertsLabelProvider extends LabelProvider {

    @Override
    public String getText(Object element) {
        if (element instanceof AlertTreeNode) {
            return ((AlertTreeNode) element).getDescription();
        }
        // Other elements get empty text rather than null.
        return "";
    }

    @Override
    public Image getImage(Object element) {
        if (element instanceof AlertTreeNode) {
            return ((AlertTreeNode) element).getImage();
        }
        return null;
    }
}
