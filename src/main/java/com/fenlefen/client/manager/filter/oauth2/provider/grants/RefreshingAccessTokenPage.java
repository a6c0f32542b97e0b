/*
 * Wizard page for the refreshing access token filter. It is titled through ___2, marked complete
 * at once, and its controls are rendered from an XML resource beside the class.
 */
package com.fenlefen.client.manager.filter.oauth2.provider.grants;

import com.fenlefen.client.manager.wizard.FenlefenPage;

import org.eclipse.swt.widgets.Composite;

public class RefreshingAccessTokenPage extends FenlefenPage 
{
	public RefreshingAccessTokenPage() 
	{
		super("RefreshingAccessTokenPage");
		setTitle(___2("REFRESH_ACCESS_TOKEN_TITLE"));
		setDescription(___2("REFRESH_ACCESS_TOKEN_DESCRIPTION"));
		setPageComplete(true);
	}
	
	@Override
	public void createControl(Composite parent) 
	{
		// The resource is resolved relative to this class, and its name differs from the class
		// name, which lacks ing.
		Composite container = render(parent, getClass().getResourceAsStream("refreshaccesstokenpage.xml"));
		setControl(container);
	}
	
	@Override
	public String getHelpID() 
	{
		return "com.fenlefen.rcp.policystudio.oauth.help.oauth_refresh_access_token_help";
	}
}
