/*
 * Adds nothing to CertGUIFilter; all behaviour is inherited unchanged.
 */
package com.fenlefen.client.manager.filter.cert;

public class CertValidationGUIFilter extends CertGUIFilter {
		
	public CertValidationGUIFilter() {
	}

}
