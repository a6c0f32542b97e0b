/*
 * Describes the SLA filter to the manager UI: a small icon looked up by the id "sla", a palette
 * name and category from resource strings, and two property pages, an SLAPage followed by the base
 * class's log page.
 */
package com.fenlefen.client.manager.filter.sla;

import com.fenlefen.client.manager.Images;
import com.fenlefen.client.manager.filter.DefaultGUIFilter;

import java.util.Vector;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.swt.graphics.Image;

public class SLAGUIFilter extends DefaultGUIFilter {


    public String getSmallIconId() {
        return "sla";
    }

    /**
     * getSmallImage and getSmallIcon both key off getSmallIconId, so changing that id changes the
     * image and the descriptor together.
     */
    public Image getSmallImage() {
        return Images.getImageRegistry().get(getSmallIconId());
    }

    public ImageDescriptor getSmallIcon() {
        return Images.getImageDescriptor(getSmallIconId());
    }

    public String[] getCategories() {
        return new String[] { getString("SLA_CATEGORY") };
    }

    public Vector getPropertyPages() {
        Vector pages = new Vector();
        pages.add(new SLAPage());
        pages.add(createLogPage());
        return pages;
    }

    public String getTypeName() {
        return getString("SLA_PALETTE_NAME");
    }
}
