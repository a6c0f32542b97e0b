/*
 * Supplies the property pages and type name for the JWT bearer token profile filter, inheriting
 * its icon and category.
 */
package com.fenlefen.client.manager.filter.oauth2.provider.grants;

import java.util.Vector;

public class JWTBearerTokenProfileGUIFilter extends OAuthGUIFilter 
{
	
	@Override
	public Vector getPropertyPages()
	{
		Vector propertyPages = new Vector();
		propertyPages.add(new JWTBearerTokenProfilePage());
		// The log page follows the profile page.
		propertyPages.add(createLogPage());
		return propertyPages;
	}
	
	@Override
	public String getTypeName()
	{
		return ___2("JWT_BEARER_TOKEN_PROFILE_PALETTE_NAME");
	}
}
