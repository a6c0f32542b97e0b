/*
 * Gives CRLUpdateFilter the type name, page title and page description, taken from the
 * CRL_RESPONDER keys, that shape its update page.
 */
package com.fenlefen.client.manager.filter.cert;

public class CRLResponderGUIFilter extends CRLUpdateFilter {
	
	public String getTypeName() {
		return ___2("CRL_RESPONDER_TYPE");
	}

	public String getPageTitle() {
		return ___2("CRL_RESPONDER_PAGE_TITLE");
	}
	
	
	public String getPageDescription() {
		return ___2("CRL_RESPONDER_PAGE_DESCRIPTION");
	}
}
