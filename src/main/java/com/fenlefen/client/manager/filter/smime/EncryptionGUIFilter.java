/*
 * Describes the encryption filter to the manager UI: the "crypt" icon it shares with the
 * decryption filter, a palette name, the S/MIME encryption category, and two property pages, an
 * EncryptionPage followed by the base class's log page.
 */
package com.fenlefen.client.manager.filter.smime;

import com.fenlefen.client.manager.Images;
import com.fenlefen.client.manager.filter.DefaultGUIFilter;

import java.util.Vector;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.swt.graphics.Image;

public class EncryptionGUIFilter extends DefaultGUIFilter {

    public String getSmallIconId() {
        return "crypt";
    }

    public Image getSmallImage() {
        return Images.getImageRegistry().get(getSmallIconId());
    }

    public ImageDescriptor getSmallIcon() {
        return Images.getImageDescriptor(getSmallIconId());
    }

    public String getTypeName() {
        return getString("ENCRYPTION_FILTER");
    }

    public String[] getCategories() {
        return new String[] { getString("SMIME_ENCRYPTION_GROUP") };
    }

    public Vector getPropertyPages() {
        Vector v = new Vector();
        v.add(new EncryptionPage());
        v.add(createLogPage());
        return v;
    }
}
