/*
 * Registers the PGP decrypt filter under the "crypt" key, setting its category and type name in
 * the constructor; getPage returns a new DecryptFilterPage on each call.
 */
package com.fenlefen.client.manager.filter.pgp;

import com.fenlefen.client.manager.filter.DefaultGUIFilterAdapter;
import com.fenlefen.client.manager.wizard.FenlefenPage;

public class DecryptGUIFilter extends DefaultGUIFilterAdapter {
	public DecryptGUIFilter() {
		super("crypt");
		setCategories(new String[] { ___2("ENCRYPT_FILTER_GROUP_NAME") });
		setTypename(___2("DECRYPT_FILTER"));
	}

	@Override
	protected FenlefenPage getPage() {
		return new DecryptFilterPage();
	}
}
