/*
 * Describes a filter's icon, category, name and property pages: getSmallIconId returns
 * "restore_body", and both image lookups reuse that id, one from the shared image registry and one
 * as a descriptor, while the category and type name come from keys passed through ___2.
 */
package com.fenlefen.client.manager.filter.body;

import com.fenlefen.client.manager.Images;
import com.fenlefen.client.manager.filter.DefaultGUIFilter;

import java.util.Vector;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.swt.graphics.Image;

public class RestoreContentBodyFromAttributeGUIFilter extends DefaultGUIFilter {

    @Override
    public String getSmallIconId() {
        return "restore_body";
    }

    @Override
    public Image getSmallImage() {
        return Images.getImageRegistry().get(getSmallIconId());
    }

    @Override
    public ImageDescriptor getSmallIcon() {
        return Images.getImageDescriptor(getSmallIconId());
    }

    @Override
    public String[] getCategories() {
        return new String[] { ___2("FILTER_GROUP_RESTORE_STORE_BODY") };
    }

    @Override
    public Vector getPropertyPages() {
        // A new Vector is built on each call, with the restore-body page first and the inherited
        // log page second.
        Vector pages = new Vector();
        pages.add(new RestoreContentBodyPage());
        pages.add(this.createLogPage());
        return pages;
    }

    @Override
    public String getTypeName() {
        return ___2("RESTORE_BODY_PALETTE_NAME");
    }
}
