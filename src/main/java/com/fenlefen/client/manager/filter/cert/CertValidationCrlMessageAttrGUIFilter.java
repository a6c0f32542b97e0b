/*
 * Supplies the property pages and palette name for a certificate filter: a generic name page with
 * its own title, description and help id, then the log page.
 */
package com.fenlefen.client.manager.filter.cert;

import java.util.Vector;

public class CertValidationCrlMessageAttrGUIFilter extends CertGUIFilter {
	private static final String CERT_VALIDATION_CRL_MSG_ATTR_PALETTE_NAME = "CERT_VALIDATION_CRL_MSG_ATTR_PALETTE_NAME";
	
	public Vector getPropertyPages() {
		Vector pages = new Vector();
		
		pages.add(createNamePage("generic_name_page", ___2("CERT_VALIDATION_CRL_MSG_ATTR_PROP_PAGE_TITLE"), ___2("CERT_VALIDATION_CRL_MSG_ATTR_PAGE_DESC"), "cert_validation_crl_attr_dialog.help"));
		pages.add(createLogPage());
		return pages;
	}
	
	public String getTypeName() {
		return ___2(CERT_VALIDATION_CRL_MSG_ATTR_PALETTE_NAME);
	}
}
