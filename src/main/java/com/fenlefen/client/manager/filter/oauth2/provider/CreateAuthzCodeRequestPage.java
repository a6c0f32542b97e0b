/*
 * Wizard page that renders its controls from an XML resource kept beside this class and marks
 * itself complete on construction, so it never blocks finishing.
 */
package com.fenlefen.client.manager.filter.oauth2.provider;

import com.fenlefen.client.manager.wizard.FenlefenPage;

import org.eclipse.swt.widgets.Composite;

public class CreateAuthzCodeRequestPage extends FenlefenPage {
	
	public CreateAuthzCodeRequestPage() {
		super("CreateAuthzCodeRequestPage");
		setTitle(getString("AUTHZ_CODE_GENERATION_TITLE"));
		setDescription(getString("AUTHZ_CODE_GENERATION_DESCRIPTION"));
		setPageComplete(true);
	}

	@Override
	public void createControl(Composite parent) {
		// getResourceAsStream looks up the name relative to this class's package.
		Composite container = render(parent, getClass().getResourceAsStream("createauthzcodepage.xml"));
		setControl(container);
	}

	public String getHelpID() {
		return "authzCodePage.help";
	}

}
