/*
 * Supplies the property pages and type name for the SAML bearer assertion grant filter, inheriting
 * its icon and category.
 */
package com.fenlefen.client.manager.filter.oauth2.provider.grants;

import java.util.Vector;

public class SAMLBearerAssertionGrantGUIFilter extends OAuthGUIFilter 
{
	
	@Override
	public Vector getPropertyPages()
	{
		Vector propertyPages = new Vector();
		propertyPages.add(new SAMLBearerAssertionGrantPage());
		// The log page follows the assertion page.
		propertyPages.add(createLogPage());
		return propertyPages;
	}
	
	@Override
	public String getTypeName()
	{
		return ___2("SAML_BEARER_ASSERTION_GRANT_PALETTE_NAME");
	}
}
