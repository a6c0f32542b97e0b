/*
 * Supplies the property pages and type name for the refreshing access token filter, inheriting its
 * icon and category.
 */
package com.fenlefen.client.manager.filter.oauth2.provider.grants;

import java.util.Vector;

public class RefreshingAccessTokenGUIFilter extends OAuthGUIFilter 
{
	
	@Override
	public Vector getPropertyPages()
	{
		Vector propertyPages = new Vector();
		propertyPages.add(new RefreshingAccessTokenPage());
		// The log page comes after the refresh page.
		propertyPages.add(createLogPage());
		return propertyPages;
	}
	
	@Override
	public String getTypeName()
	{
		return ___2("REFRESH_ACCESS_TOKEN_PALETTE_NAME");
	}
}
