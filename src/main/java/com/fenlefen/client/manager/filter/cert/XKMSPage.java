/*
 * Property page for XKMS certificate validation. The parent class builds it from the name
 * "xkmsPage" and the layout file "XKMSPage.xml", and this class sets a localized title, a
 * description and its own help ID.
 */
package com.fenlefen.client.manager.filter.cert;

public class XKMSPage extends CertValidationPage {

    private static final String XKMS_PAGE_TITLE = "XKMS_PAGE_TITLE";
    private static final String XKMS_PAGE_DESCRIPTION = "XKMS_PAGE_DESCRIPTION";

    public XKMSPage() {
        super("xkmsPage", "XKMSPage.xml");
        setTitle(getString(XKMS_PAGE_TITLE));
        setDescription(getString(XKMS_PAGE_DESCRIPTION));
    }

    /**
     * @see CertValidationPage#getHelpID()
     */
    public String getHelpID() {
        return "com.fenlefen.rcp.policystudio.filter.help.cert_validation_xkms_help";
    }
}
