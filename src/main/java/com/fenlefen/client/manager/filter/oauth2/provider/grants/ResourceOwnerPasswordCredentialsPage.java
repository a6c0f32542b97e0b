/*
 * Wizard page for the resource owner password credentials filter. It is titled through ___2,
 * complete from construction, and its controls are rendered from an XML resource in this package.
 */
package com.fenlefen.client.manager.filter.oauth2.provider.grants;

import com.fenlefen.client.manager.wizard.FenlefenPage;

import org.eclipse.swt.widgets.Composite;

public class ResourceOwnerPasswordCredentialsPage extends FenlefenPage 
{
	public ResourceOwnerPasswordCredentialsPage() 
	{
		super("ResourceOwnerPasswordCredentialsPage");
		setTitle(___2("RESOURCE_OWNER_PASSWORD_CREDENTIALS_TITLE"));
		setDescription(___2("RESOURCE_OWNER_PASSWORD_CREDENTIALS_DESCRIPTION"));
		setPageComplete(true);
	}
	
	@Override
	public void createControl(Composite parent) 
	{
		// The stream comes from this class's package and is passed directly to render.
		Composite container = render(parent, getClass().getResourceAsStream("resourceownerpasswordcredentialspage.xml"));
		setControl(container);
	}
	
	@Override
	public String getHelpID() 
	{
		return "com.fenlefen.rcp.policystudio.oauth.help.oauth_resource_owner_password_credentials_help";
	}
}
