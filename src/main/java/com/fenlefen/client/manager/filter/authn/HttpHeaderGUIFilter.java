/*
 * Registers HTTP header authentication as a filter type in the authentication category. It uses
 * the "http_authn" ID for both its registry image and its image descriptor. getPropertyPages
 * returns a new vector on each call containing a fresh HttpHeaderPage and then the inherited log
 * page.
 */
package com.fenlefen.client.manager.filter.authn;

import com.fenlefen.client.manager.Images;
import com.fenlefen.client.manager.filter.DefaultGUIFilter;

import java.util.Vector;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.swt.graphics.Image;

public class HttpHeaderGUIFilter extends DefaultGUIFilter implements AuthNConstants {

    @Override
    public String getSmallIconId() {
        return "http_authn";
    }

    @Override
    public Image getSmallImage() {
        // Reads the shared image registry with the same ID that getSmallIcon uses.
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
        // A raw Vector whose order fixes the page order: the header settings page first, the log
        // page second.
        Vector pageVect = new Vector();
        pageVect.add(new HttpHeaderPage());
        pageVect.add(createLogPage());
        return pageVect;
    }   
    
    @Override
    public String getTypeName() {
        return ___2("HTTP_HEADER_PALETTE_NAME");
    }
    
}
