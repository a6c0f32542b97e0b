/*
 * Describes the decryption filter to the manager UI: the "crypt" icon it shares with the
 * encryption filter, a palette name, the S/MIME encryption category, and two property pages, a
 * DecryptionPage followed by the base class's log page.
 */
package com.fenlefen.client.manager.filter.smime;

import com.fenlefen.client.manager.Images;
import com.fenlefen.client.manager.filter.DefaultGUIFilter;

import java.util.Vector;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.swt.graphics.Image;

public class DecryptionGUIFilter extends DefaultGUIFilter {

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
        return getString("DECRYPTION_FILTER");
    }

    public String[] getCategories() {
        return new String[] { getString("SMIME_ENCRYPTION_GROUP") };
    }

    public Vector getPropertyPages() {
        Vector v = new Vector();
        v.add(new DecryptionPage());
        v.add(createLogPage());
        return v;
    }
}
