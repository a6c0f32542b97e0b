/*
 * Describes the alert filter to the editor: a small icon under the "alert_icon" id, a translated
 * type name and a single category, and the property pages shown when editing, with the main alert
 * page first and then the base class's log page.
 */
package com.fenlefen.client.manager.filter.alert;

import com.fenlefen.client.manager.Images;
import com.fenlefen.client.manager.filter.DefaultGUIFilter;

import java.util.Vector;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.swt.graphics.Image;

/**
 * Editor filter for alerts.
 */
public class AlertGUIFilter extends DefaultGUIFilter {

    @Override
    public String getSmallIconId() {
        return "alert_icon";
    }


    @Override
    public Image getSmallImage() {
       // Image and descriptor both derive from getSmallIconId, so changing that id changes both.
       return Images.getImageRegistry().get(this.getSmallIconId());
    }

    @Override
    public ImageDescriptor getSmallIcon() {
        return Images.getImageDescriptor(this.getSmallIconId());
    }

    @Override
    public String getTypeName() {
        return translate("ALERT_FILTER");
    }

    @Override
    public String[] getCategories() {
        return new String[] { translate("FILTER_GROUP_ALERT") };
    }

    @Override
    public Vector getPropertyPages() {
        Vector pages = new Vector();
        pages.add(new AlertPage());
        pages.add(createLogPage());
        return pages;
    }
}
