/*
 * A wizard page whose controls are rendered from the saveoauthtokenpage.xml resource beside this
 * class. It is complete from construction, so no input stops the wizard from finishing, and it
 * gives its own help id.
 */
package com.fenlefen.client.manager.filter.oauth2.client;

import com.fenlefen.client.manager.wizard.FenlefenPage;

import org.eclipse.swt.widgets.Composite;

public class SaveOAuthTokenPage extends FenlefenPage {

	public SaveOAuthTokenPage() {
		super("SaveOAuthTokenPage");
		setTitle(localize("SAVE_OAUTH_TOKEN_TITLE"));
		setDescription(localize("SAVE_OAUTH_TOKEN_DESCRIPTION"));
		setPageComplete(true);
	}

	/* (non-Javadoc)
	 * @see org.eclipse.jface.dialogs.IDialogPage#createControl(org.eclipse.swt.widgets.Composite)
	 */
	public void createControl(Composite parent) {
		Composite container = render(parent, this.getClass().getResourceAsStream("saveoauthtokenpage.xml"));
		setControl(container);
	}

	@Override
	public String getHelpID() {
		return "com.fenlefen.rcp.policystudio.oauth.help.save_oauthtoken_help";
	}
}
