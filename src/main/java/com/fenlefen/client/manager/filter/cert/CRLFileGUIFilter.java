/*
 * Supplies the filter's property pages, a CRLFilePage followed by a log page from createLogPage,
 * and a type name from the CERT_VALIDATION_CRL_FILE key.
 */
package com.fenlefen.client.manager.filter.cert;

import java.util.Vector;

public class CRLFileGUIFilter extends CertValidationGUIFilter {
	private static final String CERT_VALIDATION_CRL_FILE = "CERT_VALIDATION_CRL_FILE";
	
	public Vector getPropertyPages() {
		Vector pages = new Vector();
		pages.add(new CRLFilePage());
		pages.add(createLogPage());
		return pages;
	}	

	public String getTypeName() {
		return ___2(CERT_VALIDATION_CRL_FILE);
	}
}
