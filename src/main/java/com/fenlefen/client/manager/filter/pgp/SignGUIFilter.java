/*
 * Describes the sign filter for the manager's GUI. The base adapter is built with "xmlsig", and
 * the filter is listed under the localized sign group name. getPage supplies a new SignFilterPage
 * on each call.
 */
package com.fenlefen.client.manager.filter.pgp;

import com.fenlefen.client.manager.filter.DefaultGUIFilterAdapter;
import com.fenlefen.client.manager.wizard.FenlefenPage;

public class SignGUIFilter extends DefaultGUIFilterAdapter {
	
	public SignGUIFilter() {
		super("xmlsig");
		setCategories(new String[] {___2("SIGN_FILTER_GROUP_NAME")});
		setTypename(___2("SIGN_FILTER"));
	}

	/* (non-Javadoc)
	 * @see com.fenlefen.client.manager.filter.DefaultGUIFilterAdapter#getPage()
	 */
	protected FenlefenPage getPage() {
		// A fresh page is returned each time rather than a shared instance.
		return new SignFilterPage();
	}
}
