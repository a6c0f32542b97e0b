package com.fenlefen.client.manager.filter.net;

import com.fenlefen.client.manager.Images;
import com.fenlefen.client.manager.filter.DefaultGUIFilter;

import java.util.Vector;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.swt.graphics.Image;

/**
 * GUI for the HTTPDelegate filter.
 */
public class ProtocolDelegateGUIFilter extends DefaultGUIFilter {
    /**
     * Get the ID for the image for this filter.
     * 
     * @return the image id.
     */
    public String getSmallIconId() {
        // This one id drives both the registry image and the descriptor below.
        return "pcap_monitor";
    }

    /**
     * Get the image for this filter, used in the palette and other places.
     * 
     * @return the image.
     */
    public Image getSmallImage() {
        return Images.getImageRegistry().get(getSmallIconId());
    }

    /**
     * Get the icon for the filter.
     * 
     * @return the icon.
     */
    public ImageDescriptor getSmallIcon() {
        return Images.getImageDescriptor(getSmallIconId());
    }

    /**
     * Get the property pages for this filter. Provides the attribute page and a logging configuration page.
     * 
     * @return list of property pages.
     */
    public Vector getPropertyPages() {
        // Pages are listed in display order: the delegate settings first, then the logging page.
        Vector pages = new Vector();
        pages.add(new ProtocolDelegateGUIFilterPage());
        pages.add(createLogPage());
        return pages;
    }

    /**
     * Constructor.
     */
    public ProtocolDelegateGUIFilter() {
        // This call has no effect; the constructor does nothing else.
        Thread.currentThread();
    }

    /**
     * Get a list of categories.
     * 
     * @return a list of categories.
     */
    public String[] getCategories() {
        return new String[] { getString("ROUTING_GROUP_RESOLVER") };
    }

    /**
     * Get a user friendly name for the filter, used in the palette and other places.
     * 
     * @return the user friendly name
     */
    public String getTypeName() {
        return getString("HTTP_DELEGATE_PALETTE_NAME");
    }
}
