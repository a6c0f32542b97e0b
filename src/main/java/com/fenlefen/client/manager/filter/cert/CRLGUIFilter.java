/*
 * Supplies the filter's property pages, a CRLPage followed by a log page from createLogPage, and a
 * type name from the CERT_VALIDATION_CRL key.
 */
package com.fenlefen.client.manager.filter.cert;

import java.util.Vector;

public class CRLGUIFilter extends CertValidationGUIFilter {
	private static final String CERT_VALIDATION_CRL = "CERT_VALIDATION_CRL";
	
	public Vector getPropertyPages() {
		Vector pages = new Vector();
		pages.add(new CRLPage());
		pages.add(createLogPage());
		return pages;
	}	

	public String getTypeName() {
		return ___2(CERT_VALIDATION_CRL);
	}
}
