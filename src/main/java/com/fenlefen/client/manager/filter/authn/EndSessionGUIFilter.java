/*
 * Palette entry for the end-session filter, listed under the authentication category. It hands the
 * wizard an EndSessionFilterPage.
 */
package com.fenlefen.client.manager.filter.authn;

import com.fenlefen.client.manager.filter.DefaultGUIFilterAdapter;
import com.fenlefen.client.manager.wizard.FenlefenPage;

/**
 * GUI Filter for End Session Filter.
 */
public class EndSessionGUIFilter extends DefaultGUIFilterAdapter {
	/**
	 * End Session Filter constructor
	 */
	public EndSessionGUIFilter() {
		super("http_authn");
		setCategories(new String[] { ___2("FILTER_GROUP_AUTHENTICATION") });
		setTypename(___2("END_SESSION_PALETTE_NAME"));
	}

	/**
	 * @see com.fenlefen.client.manager.filter.DefaultGUIFilterAdapter#getPage()
	 */
	@Override
	protected FenlefenPage getPage() {
		// A new page is built on every call, so no widget state is shared between dialogs.
		return new EndSessionFilterPage();
	}
}
