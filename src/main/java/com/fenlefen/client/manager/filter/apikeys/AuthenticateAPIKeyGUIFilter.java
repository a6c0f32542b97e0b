/*
 * Registers the filter type auth_api_key with the base adapter and supplies its page, its single
 * category and its display name. The category and display name are resolved through ___2.
 */
package com.fenlefen.client.manager.filter.apikeys;

import com.fenlefen.client.manager.filter.DefaultGUIFilterAdapter;
import com.fenlefen.client.manager.wizard.FenlefenPage;

public class AuthenticateAPIKeyGUIFilter extends DefaultGUIFilterAdapter{

	public AuthenticateAPIKeyGUIFilter() {
		super("auth_api_key");
	}
 
	
	@Override
	protected FenlefenPage getPage() {
		// Each call builds a new page instance.
		return new AuthenticateAPIKeyFilterPage();
	}

	@Override
	public String[] getCategories() {
		return new String[]{___2("AUTHENTICATE_API_KEY_FILTER_GROUP_NAME")};
	}

	@Override
	public String getTypeName() {
		return ___2("AUTHENTICATE_API_KEY_FILTER");
	}

}
