/*
 * Palette entry for the check-session filter, listed under the authentication category. It hands
 * the wizard a CheckSessionFilterPage.
 */
package com.fenlefen.client.manager.filter.authn;

import com.fenlefen.client.manager.filter.DefaultGUIFilterAdapter;
import com.fenlefen.client.manager.wizard.FenlefenPage;

/**
 * GUI Filter for Check Session Filter.
 */
public class CheckSessionGUIFilter extends DefaultGUIFilterAdapter {
	/**
	 * Check Session Filter constructor
	 */
	public CheckSessionGUIFilter() {
		super("http_authn");
		setCategories(new String[] { ___2("FILTER_GROUP_AUTHENTICATION") });
		setTypename(___2("CHECK_SESSION_PALETTE_NAME"));
	}

	/**
	 * @see com.fenlefen.client.manager.filter.DefaultGUIFilterAdapter#getPage()
	 */
	@Override
	protected FenlefenPage getPage() {
		// A new page is built on every call, so no widget state is shared between dialogs.
		return new CheckSessionFilterPage();
	}
}
