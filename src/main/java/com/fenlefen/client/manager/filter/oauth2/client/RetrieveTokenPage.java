/*
 * A wizard page whose controls are rendered from the retrievetokenpage.xml resource beside this
 * class. It is complete from construction, and it gives its own help id.
 */
package com.fenlefen.client.manager.filter.oauth2.client;

import com.fenlefen.client.manager.wizard.FenlefenPage;

import org.eclipse.swt.widgets.Composite;

public class RetrieveTokenPage extends FenlefenPage {
	
	public RetrieveTokenPage() {
		super("RetrieveTokenPage");
		
		setTitle(localize("RETRIEVE_OAUTH_CLIENT_TOKEN_TITLE"));
		setDescription(localize("RETRIEVE_OAUTH_CLIENT_TOKEN_DESCRIPTION"));
		
		setPageComplete(true);
	}
	
	@Override
	public void createControl(Composite parent) {
		Composite container = render(parent, this.getClass().getResourceAsStream("retrievetokenpage.xml"));
		setControl(container);
	}
	
	@Override
	public String getHelpID() {
		return "com.fenlefen.rcp.policystudio.oauth.help.retrieve_oauthclienttoken_help";
	}
}
