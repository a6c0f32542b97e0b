/*
 * Describes the verify filter for the manager's GUI. The base adapter is built with "integrity",
 * and the filter shares the sign filter's group category. getPage supplies a new VerifyFilterPage
 * on each call.
 */
package com.fenlefen.client.manager.filter.pgp;

import com.fenlefen.client.manager.filter.DefaultGUIFilterAdapter;
import com.fenlefen.client.manager.wizard.FenlefenPage;

public class VerifyGUIFilter extends DefaultGUIFilterAdapter {
	
	public VerifyGUIFilter() {
		super("integrity");
		setCategories(new String[] {___2("SIGN_FILTER_GROUP_NAME")});
		setTypename(___2("VERIFY_FILTER"));
	}

	/* (non-Javadoc)
	 * @see com.fenlefen.client.manager.filter.DefaultGUIFilterAdapter#getPage()
	 */
	protected FenlefenPage getPage() {
		// A fresh page is created for each call instead of reusing one.
		return new VerifyFilterPage();
	}
}
