/*
 * A wizard page whose controls are rendered from the redirectToAuthzPage.xml resource beside this
 * class. It is complete from construction, and it gives its own help id.
 */
package com.fenlefen.client.manager.filter.oauth2.client;

import com.fenlefen.client.manager.wizard.FenlefenPage;

import org.eclipse.swt.widgets.Composite;

public class RedirectToAuthzServerPage extends FenlefenPage {
	
	public RedirectToAuthzServerPage() {
		super("RedirectToAuthzServerPage");
		
		setTitle(localize("REDIRECT_AUTHZ_SERVER_PAGE_TITLE"));
		setDescription(localize("REDIRECT_AUTHZ_SERVER_PAGE_DESCRIPTION"));
		
		setPageComplete(true);
	}
	
	@Override
	public void createControl(Composite parent) {
		Composite container = render(parent, this.getClass().getResourceAsStream("redirectToAuthzPage.xml"));
		setControl(container);
	}
	
	@Override
	public String getHelpID() {
		return "com.fenlefen.rcp.policystudio.oauth.help.redirectoauthzserver_help";
	}
}
