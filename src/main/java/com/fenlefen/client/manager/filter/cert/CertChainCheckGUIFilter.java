/*
 * Supplies the filter's property pages, a CertChainPage followed by a log page from createLogPage,
 * and a type name from the CERT_CHAIN_PALETTE_NAME key.
 */
package com.fenlefen.client.manager.filter.cert;

import java.util.Vector;

public class CertChainCheckGUIFilter extends CertGUIFilter {
	private static final String CERT_CHAIN_PALETTE_NAME = "CERT_CHAIN_PALETTE_NAME";
	
	public Vector getPropertyPages() {
		Vector pages = new Vector();
		pages.add(new CertChainPage());  
		pages.add(createLogPage());
		return pages;
	}	

	public String getTypeName() {
		return ___2(CERT_CHAIN_PALETTE_NAME);
	}
}
