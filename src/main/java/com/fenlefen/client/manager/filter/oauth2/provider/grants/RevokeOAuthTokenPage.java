/*
 * Wizard page for the revoke token filter. It is titled through ___2, marked complete at once, and
 * its controls are rendered from an XML resource beside the class.
 */
package com.fenlefen.client.manager.filter.oauth2.provider.grants;

import com.fenlefen.client.manager.wizard.FenlefenPage;

import org.eclipse.swt.widgets.Composite;

public class RevokeOAuthTokenPage extends FenlefenPage 
{
	public RevokeOAuthTokenPage() 
	{
		super("RevokeOAuthTokenPage");
		setTitle(___2("REVOKE_OAUTH_TOKEN_TITLE"));
		setDescription(___2("REVOKE_OAUTH_TOKEN_DESCRIPTION"));
		setPageComplete(true);
	}
	
	@Override
	public void createControl(Composite parent) 
	{
		// The resource name uses tokens in the plural while the class uses the singular, so both
		// must be kept in step.
		Composite container = render(parent, getClass().getResourceAsStream("revokeoauthtokenspage.xml"));
		setControl(container);
	}
	
	@Override
	public String getHelpID() 
	{
		return "com.fenlefen.rcp.policystudio.oauth.help.oauth_revoke_token_help";
	}
}
