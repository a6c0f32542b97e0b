/*
 * A wizard page whose controls are rendered from the deleteoauthtokenpage.xml resource that sits
 * beside this class. It is complete from construction, so no input stops the wizard from
 * finishing.
 */
package com.fenlefen.client.manager.filter.oauth2.client;

import com.fenlefen.client.manager.wizard.FenlefenPage;

import java.io.InputStream;

import org.apache.commons.io.IOUtils;
import org.eclipse.swt.widgets.Composite;

public class DeleteOAuthTokenPage extends FenlefenPage {

	public DeleteOAuthTokenPage() {
		super("DeleteOAuthTokenPage");
		setTitle(localize("DELETE_OAUTH_TOKEN_TITLE"));
		setDescription(localize("DELETE_OAUTH_TOKEN_DESCRIPTION"));
		setPageComplete(true);
	}

	/* (non-Javadoc)
	 * @see org.eclipse.jface.dialogs.IDialogPage#createControl(org.eclipse.swt.widgets.Composite)
	 */
	public void createControl(Composite parent) {
		InputStream is = null;
		try {
			is = this.getClass().getResourceAsStream("deleteoauthtokenpage.xml");
			Composite container = render(parent, is);
			setControl(container);
		} finally {
			// Closes the stream whether or not render throws, and ignores any error raised while
			// closing it.
			IOUtils.closeQuietly(is);
		}
	}
	
	@Override
	public String getHelpID() {
		return "com.fenlefen.rcp.policystudio.oauth.help.delete_oauthclienttoken_help";
	}
}
