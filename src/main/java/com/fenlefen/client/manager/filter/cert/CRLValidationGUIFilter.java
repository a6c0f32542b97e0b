/*
 * Gives CRLUpdateFilter the type name, page title and page description, taken from the
 * CRL_VALIDATION keys, for its update page.
 */
package com.fenlefen.client.manager.filter.cert;

public class CRLValidationGUIFilter extends CRLUpdateFilter {
	
	public String getTypeName() {
		return ___2("CRL_VALIDATION_TYPE");
	}

	public String getPageTitle() {
		return ___2("CRL_VALIDATION_PAGE_TITLE");
	}
	
	
	public String getPageDescription() {
		return ___2("CRL_VALIDATION_PAGE_DESCRIPTION");
	}
}
