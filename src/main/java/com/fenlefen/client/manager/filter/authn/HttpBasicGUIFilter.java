/*
 * Registers HTTP Basic authentication as a filter type in the authentication category. It uses the
 * "http_authn" ID for both its registry image and its image descriptor. getPropertyPages builds a
 * new vector on each call holding a fresh HttpBasicPage followed by the inherited log page.
 */
package com.fenlefen.client.manager.filter.authn;

import com.fenlefen.client.manager.Images;
import com.fenlefen.client.manager.filter.DefaultGUIFilter;

import java.util.Vector;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.swt.graphics.Image;

public class HttpBasicGUIFilter extends DefaultGUIFilter implements AuthNConstants {

    @Override
    public String getSmallIconId() {
        return "http_authn";
    }

    @Override
    public Image getSmallImage() {
        // Looks up the same ID as getSmallIcon, so the image and the descriptor stay consistent.
        return Images.getImageRegistry().get(getSmallIconId());
    }
    
    @Override
    public ImageDescriptor getSmallIcon() {
        return Images.getImageDescriptor(getSmallIconId());
    }
    
    @Override
    public String[] getCategories() {
        return new String[] {___2("FILTER_GROUP_AUTHENTICATION")};
    }
    
    @Override
    public Vector getPropertyPages() {
        // A raw Vector. The order fixes page order: settings page first, log page second.
        Vector pageVect = new Vector();
        pageVect.add(new HttpBasicPage());
        pageVect.add(createLogPage());
        return pageVect;
    }   
    
    @Override
    public String getTypeName() {
        return ___2("HTTP_BASIC_PALETTE_NAME");
    }
    
}
