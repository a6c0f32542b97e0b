/*
 * Describes the signing filter to the manager UI: the "xmlsig" icon, a palette name, the S/MIME
 * signing category it shares with the verify filter, and two property pages, a SignPage followed
 * by the base class's log page.
 */
package com.fenlefen.client.manager.filter.smime;

import com.fenlefen.client.manager.Images;
import com.fenlefen.client.manager.filter.DefaultGUIFilter;

import java.util.Vector;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.swt.graphics.Image;

public class SignGUIFilter extends DefaultGUIFilter {
    public String getSmallIconId() {
        return "xmlsig";
    }

    public Image getSmallImage() {
        return Images.getImageRegistry().get(getSmallIconId());
    }

    public ImageDescriptor getSmallIcon() {
        return Images.getImageDescriptor(getSmallIconId());
    }

    public String getTypeName() {
        return getString("SIGN_FILTER");
    }

    public String[] getCategories() {
        return new String[] { getString("SMIME_SIGNING_GROUP") };
    }

    public Vector getPropertyPages() {
        Vector v = new Vector();
        v.add(new SignPage());
        v.add(createLogPage());
        return v;
    }
}
