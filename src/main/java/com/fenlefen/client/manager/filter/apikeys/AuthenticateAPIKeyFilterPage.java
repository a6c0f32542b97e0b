/*
 * Wizard page for the API key authentication filter. Its title and description come from ___2
 * lookups, and its controls are rendered from an XML resource loaded relative to this class. The
 * page is marked complete on creation, so it needs no input before the wizard can advance.
 */
package com.fenlefen.client.manager.filter.apikeys;

import com.fenlefen.client.manager.wizard.FenlefenPage;

import java.io.InputStream;

import org.apache.commons.io.IOUtils;
import org.eclipse.swt.widgets.Composite;

public class AuthenticateAPIKeyFilterPage extends FenlefenPage{

	public AuthenticateAPIKeyFilterPage() {
		super("AuthenticateAPIKeyFilterPage");
		setTitle(___2("AUTHENTICATE_API_KEY_FILTER_TITLE"));
		setDescription(___2("AUTHENTICATE_API_KEY_FILTER_DESCRIPTION"));
		setPageComplete(true);	
	}
	
	@Override
	public String getHelpID() {
		return "com.fenlefen.rcp.policystudio.filter.help.auth_api_key_filter_help";
	}

	@Override
	public void createControl(Composite parent) {
		InputStream is = null;
		try	{
			is = this.getClass().getResourceAsStream("auth_api_key_filter_page.xml");		
			Composite panel = render(parent, is);
			setControl(panel);
		} 
		finally {
			// This runs even if render throws. closeQuietly ignores a null stream and any close
			// error.
			IOUtils.closeQuietly(is);
		}
	}
}
