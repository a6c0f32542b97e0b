/*
 * Supplies the property pages and type name for the access code grant filter, inheriting its icon
 * and category.
 */
package com.fenlefen.client.manager.filter.oauth2.provider.grants;

import java.util.Vector;

public class AccessCodeGrantGUIFilter extends OAuthGUIFilter 
{
	
	@Override
	public Vector getPropertyPages()
	{
		Vector propertyPages = new Vector();
		propertyPages.add(new AccessCodeGrantPage());
		// The log page is always added second, after the grant page.
		propertyPages.add(createLogPage());
		return propertyPages;
	}
	
	@Override
	public String getTypeName()
	{
		return ___2("ACCESS_CODE_GRANT_PALETTE_NAME");
	}
}
