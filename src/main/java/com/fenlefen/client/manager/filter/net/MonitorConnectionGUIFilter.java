/*
 * Describes the connection monitor filter for the editor: its "pcap_wait" icon, resolved through
 * the image registry and the descriptor lookup, its routing category, its palette name, and two
 * pages, a name page followed by the log page.
 */
package com.fenlefen.client.manager.filter.net;

import com.fenlefen.client.manager.Images;
import com.fenlefen.client.manager.filter.DefaultGUIFilter;

import java.util.Vector;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.swt.graphics.Image;

/**
 * Provides a specialized GUI filter for the MonitorConnection filter.
 */
public class MonitorConnectionGUIFilter extends DefaultGUIFilter {
    public String getSmallIconId() {
        return "pcap_wait";
    }

    @Override
    public Image getSmallImage() {
        return Images.getImageRegistry().get(getSmallIconId());
    }

    @Override
    public ImageDescriptor getSmallIcon() {
        return Images.getImageDescriptor(getSmallIconId());
    }

    /**
     * The list is rebuilt on every call, so each caller gets new page objects.
     */
    public Vector getPropertyPages() {
        Vector pages = new Vector();
        pages.add(new MonitorConnectionGUIFilterPage());
        pages.add(createLogPage());
        return pages;
    }

    @Override
    public String[] getCategories() {
        return new String[] {___2("ROUTING_GROUP_RESOLVER")};
    }

    public String getTypeName() {
        return ___2("PCAP_MONITOR_CONNECTION_PALETTE_NAME");
    }
}
