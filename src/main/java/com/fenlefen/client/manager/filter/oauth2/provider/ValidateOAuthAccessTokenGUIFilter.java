/*
 * Palette entry on the shared OAuth filter base that offers a ValidateOAuthAccessTokenPage
 * followed by the log page, and takes its display name from a resource key.
 */
package com.fenlefen.client.manager.filter.oauth2.provider;

import com.fenlefen.client.manager.filter.oauth2.provider.grants.OAuthGUIFilter;

import java.util.Vector;

public class ValidateOAuthAccessTokenGUIFilter extends OAuthGUIFilter {

	public Vector getPropertyPages() {
		Vector pages = new Vector();
		pages.add(new ValidateOAuthAccessTokenPage());
		pages.add(createLogPage());
		return pages;
	}

	public String getTypeName() {
		return getString("VALIDATION_ACCESS_TOKEN_PALETTE_NAME");
	}

}
