/*
 * Describes a filter's icon, category, name and property pages: getSmallIconId returns
 * "cache_add_to_cache", and the registry image and the descriptor are both looked up by that id,
 * while the category and type name come from keys passed through ___2.
 */
package com.fenlefen.client.manager.filter.cache;

import com.fenlefen.client.manager.Images;
import com.fenlefen.client.manager.filter.DefaultGUIFilter;

import java.util.Vector;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.swt.graphics.Image;

public class CacheAttributeGUIFilter extends DefaultGUIFilter {

    @Override
    public String getSmallIconId() {
        return "cache_add_to_cache";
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
        return new String[] { ___2("FILTER_GROUP_CACHE") };
    }

    @Override
    public Vector getPropertyPages() {
        // A new Vector on each call, holding the cache-attribute page followed by the inherited
        // log page.
        Vector pages = new Vector();
        pages.add(new CacheAttributePage());
        pages.add(this.createLogPage());
        return pages;
    }

    @Override
    public String getTypeName() {
        return ___2("CACHE_ATTRIBUTE_PALLETTE_NAME");
    }
}
