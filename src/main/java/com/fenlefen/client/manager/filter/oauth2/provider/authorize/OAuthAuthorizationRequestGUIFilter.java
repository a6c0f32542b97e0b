/*
 * Supplies the property pages and type name for the authorization request filter. The icon and
 * palette category are inherited from OAuthGUIFilter.
 */
package com.fenlefen.client.manager.filter.oauth2.provider.authorize;

import com.fenlefen.client.manager.filter.oauth2.provider.grants.OAuthGUIFilter;

import java.util.Vector;

public class OAuthAuthorizationRequestGUIFilter extends OAuthGUIFilter 
{
	
	@Override
	public Vector getPropertyPages()
	{
		Vector propertyPages = new Vector();
		// The filter's own page comes first, followed by the page from createLogPage.
		propertyPages.add(new OAuthAuthorizationRequestPage());
		propertyPages.add(createLogPage());
		return propertyPages;
	}
	
	@Override
	public String getTypeName()
	{
		return ___2("OAUTH_AUTHORIZATION_REQUEST_PALETTE_NAME");
	}
}
