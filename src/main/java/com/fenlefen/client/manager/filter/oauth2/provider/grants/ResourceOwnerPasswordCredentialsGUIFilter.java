/*
 * Supplies the property pages and type name for the resource owner password credentials filter,
 * inheriting its icon and category.
 */
package com.fenlefen.client.manager.filter.oauth2.provider.grants;

import java.util.Vector;

public class ResourceOwnerPasswordCredentialsGUIFilter extends OAuthGUIFilter 
{
	
	@Override
	public Vector getPropertyPages()
	{
		Vector propertyPages = new Vector();
		propertyPages.add(new ResourceOwnerPasswordCredentialsPage());
		// The log page follows the credentials page.
		propertyPages.add(createLogPage());
		return propertyPages;
	}
	
	@Override
	public String getTypeName()
	{
		return ___2("RESOURCE_OWNER_PASSWORD_CREDENTIALS_PALETTE_NAME");
	}
}
