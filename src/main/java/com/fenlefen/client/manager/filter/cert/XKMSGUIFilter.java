/*
 * Filter UI for XKMS certificate validation. It supplies an XKMS property page followed by the log
 * page from the base class, and a localized type name.
 */
package com.fenlefen.client.manager.filter.cert;

import java.util.Vector;

public class XKMSGUIFilter extends CertValidationGUIFilter {

    private static final String CERT_VALIDATION_XKMS = "CERT_VALIDATION_XKMS";

    /**
     * @see DefaultGUIFilterAdapter#getPropertyPages()
     */
    public Vector getPropertyPages() {
        // The pages are returned in this order: the XKMS page first, then the log page.
        Vector v = new Vector();
        v.add(new XKMSPage());
        v.add(createLogPage());
        return v;
    }

    /**
     * @see com.fenlefen.client.manager.filter.GUIFilter#getTypeName()
     */
    public String getTypeName() {
        return getString(CERT_VALIDATION_XKMS);
    }

}
