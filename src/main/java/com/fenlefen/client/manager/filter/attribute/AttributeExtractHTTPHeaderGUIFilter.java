/*
 * Palette entry for a filter that extracts attributes from HTTP headers. It supplies the filter's
 * icon, its attribute category and its property pages.
 */
package com.fenlefen.client.manager.filter.attribute;

import com.fenlefen.client.manager.Images;
import com.fenlefen.client.manager.filter.DefaultGUIFilter;

import java.util.Vector;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.swt.graphics.Image;

public class AttributeExtractHTTPHeaderGUIFilter extends DefaultGUIFilter implements AttributeConstants {

    /* (non-Javadoc)
     * @see com.fenlefen.es.gui.GUIFilter#getSmallIconId()
     */
    @Override
    public String getSmallIconId () {
        // One icon id feeds both getSmallImage and getSmallIcon, so changing it changes both.
        return "extract_attributes";
    }

    /* (non-Javadoc)
     * @see com.fenlefen.es.gui.GUIFilter#getSmallImage()
     */
    @Override
    public Image getSmallImage () {
        return Images.getImageRegistry().get(getSmallIconId());
    }

    /* (non-Javadoc)
     * @see com.fenlefen.es.gui.GUIFilter#getSmallIcon()
     */
    @Override
    public ImageDescriptor getSmallIcon () {
        return Images.getImageDescriptor(getSmallIconId());
    }

    @Override
    public String[] getCategories () {
        return new String[]{getString("FILTER_GROUP_ATTRIBUTE")};
    }

    @Override
    public Vector getPropertyPages () {
        // Returns two pages in order: the header page first, then the log page.
        Vector v = new Vector();
        v.add(new AttributeExtractHTTPHeaderPage());
        v.add(createLogPage());
        return v;
    }

    @Override
    public String getTypeName () {
        return getString("HTTP_ATTRIBUTE_PALETTE_NAME");
    }

}
