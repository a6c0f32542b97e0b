/*
 * Describes the insert-timestamp filter to the editor: its icon, its place in the authentication
 * category, its display name, and its property pages, which are the timestamp settings page
 * followed by the shared log page.
 */
package com.fenlefen.client.manager.filter.timestamp;

import com.fenlefen.client.manager.Images;
import com.fenlefen.client.manager.filter.DefaultGUIFilter;

import java.util.Vector;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.swt.graphics.Image;

public class InsertTimestampGUIFilter extends DefaultGUIFilter {
    public String getSmallIconId(){
        return ("saml");
    }

    /**
     * Looks up the same "saml" id that getSmallIcon uses.
     */
    public Image getSmallImage(){
        return Images.getImageRegistry().get(getSmallIconId());
    }

    public ImageDescriptor getSmallIcon(){
        return Images.getImageDescriptor(getSmallIconId());
    }
    
    public String[] getCategories(){
        return new String[]{___2("FILTER_GROUP_AUTHENTICATION")};
    }

    public Vector getPropertyPages(){
        Vector pages = new Vector();
        pages.add(new InsertTimestampPage());
        pages.add(createLogPage());
        return pages;
    }
    
    public String getTypeName(){
        return ___2("INSERT_TIMESTAMP_PALETTE_NAME");
    }
}
