/*
 * Supplies the property pages and type name for the implicit grant filter, inheriting its icon and
 * category.
 */
package com.fenlefen.client.manager.filter.oauth2.provider.grants;

import java.util.Vector;

public class ImplicitGrantGUIFilter extends OAuthGUIFilter 
{
	@Override
	public Vector getPropertyPages()
	{
		Vector propertyPages = new Vector();
		propertyPages.add(new ImplicitGrantPage());
		// The log page follows the grant page.
		propertyPages.add(createLogPage());
		return propertyPages;
	}
	
	@Override
	public String getTypeName()
	{
		return ___2("IMPLICIT_GRANT_PALETTE_NAME");
	}
}
