/*
 * Palette entry built on the shared OAuth filter base. It shows a CreateAuthzCodeRequestPage
 * followed by the log page, and takes its display name from a resource key.
 */
package com.fenlefen.client.manager.filter.oauth2.provider;

import com.fenlefen.client.manager.filter.oauth2.provider.grants.OAuthGUIFilter;

import java.util.Vector;

public class CreateAuthzCodeRequestGUIFilter extends OAuthGUIFilter{

	public Vector getPropertyPages() {
		Vector pages = new Vector();
		pages.add(new CreateAuthzCodeRequestPage());
		pages.add(createLogPage());
		return pages;
	}

	public String getTypeName() {
		return getString("AUTHZ_CODE_GENERATION_PALETTE_NAME");
	}
}
