/*
 * Wizard page for the client credentials filter. createControl renders the controls from an XML
 * resource. For a new filter it then stores NoRefresh in refreshChoice before installing the
 * composite. The page is marked complete at construction.
 */
package com.fenlefen.client.manager.filter.oauth2.provider.grants;

import com.fenlefen.client.manager.wizard.FenlefenPage;
import com.fenlefen.es.EntityStoreException;
import com.fenlefen.trace.Trace;

import java.io.InputStream;

import org.apache.commons.io.IOUtils;
import org.eclipse.swt.widgets.Composite;

public class ClientCredentialsPage extends FenlefenPage 
{
	public ClientCredentialsPage()
	{
		// The page name passed here differs from the class name, unlike the sibling pages.
		super("ClientCredentials");
		setTitle(___2("CLIENT_CREDENTIALS_TITLE"));
		setDescription(___2("CLIENT_CREDENTIALS_DESCRIPTION"));
		setPageComplete(true);
	}
	
	@Override
	public void createControl(Composite parent)
	{
		InputStream is = null;
		try
		{
            is = getClass().getResourceAsStream("clientcredentialspage.xml");
            Composite container = render(parent, is);
            // The default is applied only when isEdit reports false, so an edited filter keeps its
            // stored refreshChoice.
            if (!isEdit(getEntity()))
            {
                try
                {
                    // This write happens after render, during control creation, rather than in
                    // initialize.
                    getEntity().setStringField("refreshChoice", "NoRefresh");
                }
                catch (EntityStoreException e)
                {
                    // A failed write is traced and swallowed, so the page is still shown.
                    Trace.error("Could not set the string field refreshChoice to no refresh by default.", e);
                }
            }
            setControl(container);
		}
		finally
		{
			// closeQuietly accepts a null stream and hides close errors, so this cleanup cannot
			// itself throw.
			IOUtils.closeQuietly(is);
		}
	}
	
	/* (non-Javadoc)
	 * @see com.fenlefen.client.manager.wizard.FenlefenPage#getHelpID()
	 */
	@Override
	public String getHelpID()
	{
		return "com.fenlefen.rcp.policystudio.oauth.help.oauth_client_credentials_help";
	}

}
