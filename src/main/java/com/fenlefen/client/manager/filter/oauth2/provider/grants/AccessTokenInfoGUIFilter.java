/*
 * Supplies the property pages and type name for the access token info filter, inheriting its icon
 * and category.
 */
package com.fenlefen.client.manager.filter.oauth2.provider.grants;

import java.util.Vector;

public class AccessTokenInfoGUIFilter extends OAuthGUIFilter 
{
	
	@Override
	public Vector getPropertyPages()
	{
		Vector propertyPages = new Vector();
		propertyPages.add(new AccessTokenInfoPage());
		// The log page is placed after the info page.
		propertyPages.add(createLogPage());
		return propertyPages;
	}
	
	@Override
	public String getTypeName()
	{
		return ___2("ACCESS_TOKEN_INFO_PALETTE_NAME");
	}
}
