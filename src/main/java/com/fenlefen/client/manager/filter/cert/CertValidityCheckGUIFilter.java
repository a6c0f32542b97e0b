/*
 * Provides the certificate validity check filter's two property pages, the check page then the log
 * page, and its localized palette name.
 */
package com.fenlefen.client.manager.filter.cert;

import java.util.Vector;

public class CertValidityCheckGUIFilter extends CertGUIFilter {

    public CertValidityCheckGUIFilter() {
    }

    public Vector getPropertyPages() {
        Vector pages = new Vector();
        pages.add(new CertValidityCheckPage());
        pages.add(createLogPage());
        return pages;
    }

    public String getTypeName() {
        return ___2("CERT_VALIDITY_PALETTE_NAME");
    }
}
