/*
 * Palette entry on the shared OAuth filter base that shows a ValidateAuthzCodePage followed by the
 * log page, and takes its display name from a resource key.
 */
package com.fenlefen.client.manager.filter.oauth2.provider;

import com.fenlefen.client.manager.filter.oauth2.provider.grants.OAuthGUIFilter;

import java.util.Vector;

public class ValidateAuthzCodeGUIFilter extends OAuthGUIFilter {

	public Vector getPropertyPages() {
		Vector pages = new Vector();
		pages.add(new ValidateAuthzCodePage());
		pages.add(createLogPage());
		return pages;
	}

	public String getTypeName() {
		return getString("VALIDATION_AUTHZ_CODE_PALETTE_NAME");
	}

}
