/*
 * Supplies the property pages and type name for the revoke token filter, inheriting its icon and
 * category.
 */
package com.fenlefen.client.manager.filter.oauth2.provider.grants;

import java.util.Vector;

public class RevokeOAuthTokenGUIFilter extends OAuthGUIFilter 
{
	
	@Override
	public Vector getPropertyPages()
	{
		Vector propertyPages = new Vector();
		propertyPages.add(new RevokeOAuthTokenPage());
		// The log page comes after the revoke page.
		propertyPages.add(createLogPage());
		return propertyPages;
	}
	
	@Override
	public String getTypeName()
	{
		return ___2("REVOKE_OAUTH_TOKEN_PALETTE_NAME");
	}
}
