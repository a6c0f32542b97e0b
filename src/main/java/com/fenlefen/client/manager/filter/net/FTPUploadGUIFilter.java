/*
 * Describes the FTP upload filter for the editor: its icon, its listing under the routing
 * category, its palette name and its two property pages, the upload page followed by the log page.
 * Both icon methods go through getSmallIconId, so a subclass changes the icon by overriding that
 * method alone.
 */
package com.fenlefen.client.manager.filter.net;

import com.fenlefen.client.manager.Images;
import com.fenlefen.client.manager.filter.DefaultGUIFilter;

import java.util.Vector;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.swt.graphics.Image;

/**
 * Provides a specialized GUI filter for the FTPUpload filter.
 */
public class FTPUploadGUIFilter extends DefaultGUIFilter {
    public String getSmallIconId() {
        return "ftp_upload";
    }

    @Override
    public Image getSmallImage() {
        return Images.getImageRegistry().get(getSmallIconId());
    }

    @Override
    public ImageDescriptor getSmallIcon() {
        return Images.getImageDescriptor(getSmallIconId());
    }
    
    public String[] getCategories() {
        return new String[] { ___2("ROUTING_GROUP_RESOLVER") };
    }

    public Vector getPropertyPages() {
        // A new Vector and new page objects are built on each call.
        Vector pages = new Vector();
        pages.add(new FTPUploadFilterPage());
        pages.add(createLogPage());
        return pages;
    }

    public String getTypeName() {
        return ___2("FTP_UPLOAD_PALETTE_NAME");
    }
}
