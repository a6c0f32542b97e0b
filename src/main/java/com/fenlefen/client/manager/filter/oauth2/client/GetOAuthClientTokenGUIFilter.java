/*
 * Describes the get-client-token filter: its pages are GetOAuthClientTokenPage followed by the
 * inherited log page. Its type name is the localized get-token title, and it is listed under the
 * single OAuth client palette category.
 */
package com.fenlefen.client.manager.filter.oauth2.client;

import com.fenlefen.client.manager.filter.oauth2.provider.grants.OAuthGUIFilter;
import com.fenlefen.client.manager.wizard.FenlefenPage;

import java.util.Vector;

public class GetOAuthClientTokenGUIFilter extends OAuthGUIFilter {

	@Override
	public Vector<FenlefenPage> getPropertyPages() {
		Vector<FenlefenPage> pageList = new Vector<FenlefenPage>();
		pageList.add(new GetOAuthClientTokenPage());
		pageList.add(createLogPage());
		return pageList;
	}

	@Override
	public String getTypeName() {
		return localize("GET_OAUTH_CLIENT_TOKEN_TITLE");
	}
	
	@Override
	public String[] getCategories() {
		return new String[] { localize("OAUTH_CLIENT_PALETTE_NAME")};
	}
	
}
