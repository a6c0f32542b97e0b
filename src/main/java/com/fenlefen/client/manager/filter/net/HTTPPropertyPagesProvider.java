/*
 * Gives HTTP routing filter editors the "http" icon and the routing category, leaving concrete
 * subclasses to supply their pages and names.
 */
package com.fenlefen.client.manager.filter.net;

import com.fenlefen.client.manager.Images;
import com.fenlefen.client.manager.filter.DefaultGUIFilter;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.swt.graphics.Image;

/**
 * Base class for HTTP routing filters, supplying the shared icon and category
 */
public abstract class HTTPPropertyPagesProvider extends DefaultGUIFilter {
    public String getSmallIconId() {
        return "http";
    }

    @Override
    public Image getSmallImage() {
        // This resolves the image through Images.get, while the FTP filters go through the image
        // registry.
        return Images.get(getSmallIconId());
    }

    @Override
    public ImageDescriptor getSmallIcon() {
        return Images.getImageDescriptor(getSmallIconId());
    }
    
    public String[] getCategories()  {
    	return new String[] {___2("ROUTING_GROUP_RESOLVER")};
    }
}
