/*
 * Palette entry for the create-session filter, listed under the authentication category. It hands
 * the wizard a CreateSessionFilterPage.
 */
package com.fenlefen.client.manager.filter.authn;

import com.fenlefen.client.manager.filter.DefaultGUIFilterAdapter;
import com.fenlefen.client.manager.wizard.FenlefenPage;

/**
 * GUI Filter for Create Session Filter.
 */
public class CreateSessionGUIFilter extends DefaultGUIFilterAdapter {
	/**
	 * Create Session Filter constructor
	 */
	public CreateSessionGUIFilter() {
		super("http_authn");
		setCategories(new String[] { ___2("FILTER_GROUP_AUTHENTICATION") });
		setTypename(___2("CREATE_SESSION_PALETTE_NAME"));
	}

	/**
	 * @see com.fenlefen.client.manager.filter.DefaultGUIFilterAdapter#getPage()
	 */
	@Override
	protected FenlefenPage getPage() {
		// A new page is built on every call, so no widget state is shared between dialogs.
		return new CreateSessionFilterPage();
	}
}
