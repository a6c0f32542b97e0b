/*
 * Supplies the editor metadata for a message-throttling filter: its icon id, localized type name
 * and category, and the property pages shown when editing it. The small image and the icon
 * descriptor are both looked up through the shared Images helper by the same id, so changing
 * getSmallIconId changes both.
 */
package com.fenlefen.client.manager.filter.throttling;

import com.fenlefen.client.manager.Images;
import com.fenlefen.client.manager.filter.DefaultGUIFilter;

import java.util.Vector;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.swt.graphics.Image;

/**
 * FilterGUI for <code>MaxMessagesFilter</code>.
 * See: <code>MaximumNumberMsgsPage</code>
 */
public class MaximumNumberMsgsGUIFilter extends DefaultGUIFilter
{
    public MaximumNumberMsgsGUIFilter()
        {
        super();
        }

    /* (non-Javadoc)
     * @see com.fenlefen.client.manager.filter.FilterGUI#getSmallIconId()
     */
    public String getSmallIconId()
        {
        // This one id keys both the image-registry lookup and the descriptor lookup below.
        return "speedometer";
        }
	
    public Image getSmallImage() {
    	return Images.getImageRegistry().get(getSmallIconId());
    }

    public ImageDescriptor getSmallIcon()
        {
        return Images.getImageDescriptor(getSmallIconId());

        }

    public String getTypeName()
        {
        return getString("MAX_MESSAGES_FILTER");
        }

    public String[] getCategories()
        {
        return new String[] { getString("FILTER_GROUP_MAX_MESSAGES") };
        }

    public Vector getPropertyPages()
        {
        Vector pages = new Vector();
        // This order sets the page order in the editor: the settings page first, then the shared
        // log page built by the base class.
        pages.add(new MaximumNumberMsgsPage());
        pages.add(createLogPage());
        return pages;
        }                                                   
}
