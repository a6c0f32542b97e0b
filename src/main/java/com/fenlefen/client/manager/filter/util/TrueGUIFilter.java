/*
 * Registers the true filter under the key "true" in the utility group and supplies a
 * TrueFilterPage. The type name comes from one key, which is both set in the constructor and
 * returned by getTypeName.
 */
package com.fenlefen.client.manager.filter.util;

import com.fenlefen.client.manager.filter.DefaultGUIFilterAdapter;
import com.fenlefen.client.manager.wizard.FenlefenPage;

public class TrueGUIFilter extends DefaultGUIFilterAdapter {

	public TrueGUIFilter() {
		super("true");

		setTypename(getString("TRUE_PAGE_TITLE"));

	}

	public String[] getCategories() {
		return new String[] { getString("FILTER_GROUP_UTIL") };
	}

	public String getTypeName() {
		return getString("TRUE_PAGE_TITLE");
	}

	protected FenlefenPage getPage() {
		return new TrueFilterPage();
	}
}
