/*
 * Describes the remove-cached-attribute filter for the filter palette: its icon, its place in the
 * cache group, its display name and the pages used to configure it.
 */
package com.fenlefen.client.manager.filter.cache;

import com.fenlefen.client.manager.Images;
import com.fenlefen.client.manager.filter.DefaultGUIFilter;

import java.util.Vector;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.swt.graphics.Image;

public class RemoveCachedAttributeGUIFilter extends DefaultGUIFilter {
	public RemoveCachedAttributeGUIFilter() {
		super();
	}

	
    /**
     * A single icon id is read by both getSmallImage and getSmallIcon.
     */
    public String getSmallIconId() {
        return "cache_remove_from_cache";}

    public Image getSmallImage() {
        return Images.getImageRegistry().get(getSmallIconId());
    }

    public ImageDescriptor getSmallIcon() {
        return Images.getImageDescriptor(getSmallIconId());
    }


    public String[] getCategories() {
        return new String[]{___2("FILTER_GROUP_CACHE")};
    }

    /**
     * Returns a new Vector on each call, with the attribute page first and then the log page.
     */
    public Vector getPropertyPages() {
        Vector pages = new Vector();
        pages.add(new RemoveCachedAttributePage());
        pages.add(createLogPage());
        return pages;
    }

    public String getTypeName() {
        return ___2("REMOVE_CACHED_ATTRIBUTE_PALLETTE_NAME");
    }
}
