/*
 * Supplies the property pages and type name for the client credentials filter, inheriting its icon
 * and category.
 */
package com.fenlefen.client.manager.filter.oauth2.provider.grants;

import java.util.Vector;

public class ClientCredentialsGUIFilter extends OAuthGUIFilter 
{
	
	@Override
	public Vector getPropertyPages()
	{
		Vector propertyPages = new Vector();
		propertyPages.add(new ClientCredentialsPage());
		// The log page comes after the client credentials page.
		propertyPages.add(createLogPage());
		return propertyPages;
	}
	
	@Override
	public String getTypeName()
	{
		return ___2("CLIENT_CREDENTIALS_PALETTE_NAME");
	}
}
