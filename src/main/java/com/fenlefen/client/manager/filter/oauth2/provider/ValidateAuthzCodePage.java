/*
 * Wizard page that renders its form from an XML resource kept beside this class and is marked
 * complete on construction, so it never holds the wizard back.
 */
package com.fenlefen.client.manager.filter.oauth2.provider;

import com.fenlefen.client.manager.wizard.FenlefenPage;

import org.eclipse.swt.widgets.Composite;

public class ValidateAuthzCodePage extends FenlefenPage {
	
	public ValidateAuthzCodePage() {
		super("ValidateAuthzCodePage");
		setTitle(getString("AUTHZ_CODE_VALIDATION_TITLE"));
		setDescription(getString("AUTHZ_CODE_VALIDATION_DESCRIPTION"));
		setPageComplete(true);
	}

	@Override
	public void createControl(Composite parent) {
		// The resource name is looked up relative to this class's package.
		Composite container = render(parent, getClass().getResourceAsStream("validateauthcodepage.xml"));
		setControl(container);
	}

	public String getHelpID() {
		return "validateauthz.help";
	}

}
