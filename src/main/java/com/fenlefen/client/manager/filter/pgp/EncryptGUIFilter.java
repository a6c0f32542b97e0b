/*
 * Registers the PGP encrypt filter under the "crypt" key, returning its category and type name
 * from overridden getters; getPage builds a new EncryptFilterPage.
 */
package com.fenlefen.client.manager.filter.pgp;

import com.fenlefen.client.manager.filter.DefaultGUIFilterAdapter;
import com.fenlefen.client.manager.wizard.FenlefenPage;

public class EncryptGUIFilter extends DefaultGUIFilterAdapter {
	public EncryptGUIFilter() {
		super("crypt");
	}

	@Override
	protected FenlefenPage getPage() {
		return new EncryptFilterPage();
	}

	@Override
	public String[] getCategories() {
		return new String[] { ___2("ENCRYPT_FILTER_GROUP_NAME") };
	}

	@Override
	public String getTypeName() {
		return ___2("ENCRYPT_FILTER");
	}
}
