/*
 * Describes the WS username insert filter for the palette. It sits in the authentication category,
 * and both of its icon lookups use the one id "ws_username". It supplies its own settings page
 * followed by the shared log page.
 */
package com.fenlefen.client.manager.filter.token;

import com.fenlefen.client.manager.Images;
import com.fenlefen.client.manager.filter.DefaultGUIFilter;

import java.util.Vector;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.swt.graphics.Image;

public class WsUsernameInsertGUIFilter extends DefaultGUIFilter implements TokenConstants
{
    /**
     * Changing this id changes both the image and the descriptor lookups below.
     */
    public String getSmallIconId()
    {
        return "ws_username";
    }
    
    public Image getSmallImage()
    {
        return Images.getImageRegistry().get(getSmallIconId());
    }
    
    public ImageDescriptor getSmallIcon()
    {
        return Images.getImageDescriptor(getSmallIconId());
    }
    
    public String[] getCategories()
    {
        return (new String[]{___2("FILTER_GROUP_AUTHENTICATION")});
    }
    
    /**
     * The pages are added in order, so the filter's own page comes before the log page.
     */
    public Vector getPropertyPages() 
    {
        Vector pages = new Vector();
        pages.add(new WsUsernameInsertPage());
        pages.add(this.createLogPage());
        return pages;
    }
    
    public String getTypeName() 
    {
        return ___2("WS_USERNAME_INSERT_PALETTE_NAME");
    }
}
