/*
 * Wizard page for the JWT bearer token profile filter. createControl renders the controls from an
 * XML resource. For a new filter it then sets refreshChoice to NoRefresh, the same default the
 * client credentials page uses. The page is complete from construction.
 */
package com.fenlefen.client.manager.filter.oauth2.provider.grants;

import com.fenlefen.client.manager.wizard.FenlefenPage;
import com.fenlefen.es.EntityStoreException;
import com.fenlefen.trace.Trace;

import java.io.InputStream;

import org.apache.commons.io.IOUtils;
import org.eclipse.swt.widgets.Composite;

public class JWTBearerTokenProfilePage extends FenlefenPage 
{
	public JWTBearerTokenProfilePage() 
	{
		super("JWTBearerTokenProfilePage");
		setTitle(___2("JWT_BEARER_TOKEN_PROFILE_TITLE"));
		setDescription(___2("JWT_BEARER_TOKEN_PROFILE_DESCRIPTION"));
		setPageComplete(true);
	}
	
	@Override
	public void createControl(Composite parent) 
	{
		InputStream is = null;
		try
		{
			is = getClass().getResourceAsStream("jwtbearertokenprofilespage.xml");
			Composite container = render(parent, is);
			 // The check runs only when isEdit reports false, so stored values on an edited filter
			 // are left alone.
			 if (!isEdit(getEntity()))
		        {
		            try
		            {
		                getEntity().setStringField("refreshChoice", "NoRefresh");
		            }
		            catch (EntityStoreException e)
		            {
		                // The error is only traced, and the composite is still installed below.
		                Trace.error("Could not set the string field refreshChoice to no refresh by default", e);
		            }
		        }
			setControl(container);
		}
		finally
		{
			// The stream is closed on every path, including when render or the default write
			// throws an unchecked exception.
			IOUtils.closeQuietly(is);
		}
	}
	
	@Override
	public String getHelpID() 
	{
		return "com.fenlefen.rcp.policystudio.oauth.help.oauth_jwt_bearer_token_help";
	}
}
