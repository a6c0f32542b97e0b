/*
 * Wizard page for the authorization request filter. The constructor sets its name, title and
 * description, and createControl builds its controls from an XML resource stored beside the class.
 */
package com.fenlefen.client.manager.filter.oauth2.provider.authorize;

import com.fenlefen.client.manager.wizard.FenlefenPage;

import java.io.InputStream;

import org.apache.commons.io.IOUtils;
import org.eclipse.swt.widgets.Composite;

public class OAuthAuthorizationRequestPage extends FenlefenPage 
{
	public OAuthAuthorizationRequestPage() 
	{
		super("OAuthAuthorizationRequestPage");
		setTitle(___2("OAUTH_AUTHORIZATION_REQUEST_TITLE"));
		setDescription(___2("OAUTH_AUTHORIZATION_REQUEST_DESCRIPTION"));
		// The page is complete from construction, and nothing in this class changes that flag.
		setPageComplete(true);
	}
	
	@Override
	public void createControl(Composite parent)
	{
		InputStream is = null;
		try
		{
			is = getClass().getResourceAsStream("oauthauthorizationrequestpage.xml");
			Composite container = render(parent, is);
			setControl(container);
		}
		finally
		{
			// closeQuietly ignores a null stream and swallows close errors, so the stream is
			// released even when render throws.
			IOUtils.closeQuietly(is);
		}
	}
	
	@Override
	public String getHelpID() 
	{
		return "com.fenlefen.rcp.policystudio.oauth.help.oauth_authorization_request_help";
	}
}
