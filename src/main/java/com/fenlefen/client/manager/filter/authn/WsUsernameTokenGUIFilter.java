/*
 * Supplies the palette details for the WS username token filter: one icon id used for both the
 * registered image and its descriptor, a single authentication category, a localized type name,
 * and two property pages.
 */
package com.fenlefen.client.manager.filter.authn;

import com.fenlefen.client.manager.Images;
import com.fenlefen.client.manager.filter.DefaultGUIFilter;

import java.util.Vector;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.swt.graphics.Image;

/**
 * GUI filter layer for the WS Username Token Validator
 *
 *
 */
public class WsUsernameTokenGUIFilter extends DefaultGUIFilter implements AuthNConstants {
	
    public String getSmallIconId() {
        return "ws_username";
    }

    public Image getSmallImage() {
        return Images.getImageRegistry().get(getSmallIconId());
    }

    public ImageDescriptor getSmallIcon() {
        return Images.getImageDescriptor(getSmallIconId());
    }    

    public String[] getCategories() {
        return new String[] {getString("FILTER_GROUP_AUTHENTICATION")};
    }    

    public Vector getPropertyPages() {
        Vector pages = new Vector();
        // Creates new page instances on each call, with the token page first and the log page
        // second.
        pages.add(new WsUsernameTokenPage());        
        pages.add(createLogPage());
        return pages;                  
    }    

    public String getTypeName() {
        return getString("WS_USERNAME_TOKEN_PALETTE_NAME");
    }  
    
}
