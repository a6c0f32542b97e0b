/*
 * A wizard page for the sign filter that builds its controls from "sign_page.xml", resolved
 * relative to this class's package. It is marked complete from the start, so the wizard can move
 * on without any input on this page.
 */
package com.fenlefen.client.manager.filter.pgp;

import com.fenlefen.client.manager.wizard.FenlefenPage;

import org.eclipse.swt.widgets.Composite;

public class SignFilterPage extends FenlefenPage {

	public SignFilterPage() {
		super("SignFilterPage");
		setTitle(___2("SIGN_FILTER_TITLE"));
		setDescription(___2("SIGN_FILTER_DESCRIPTION"));
		// Completion is not tied to field input; any checking has to happen in a validator when
		// the wizard finishes.
		setPageComplete(true);
	}

	/* (non-Javadoc)
	 * @see com.fenlefen.client.manager.wizard.FenlefenPage#getHelpID()
	 */
	public String getHelpID() {
		return "pgp_sign_filter.help";
	}
	
	/* (non-Javadoc)
	 * @see com.fenlefen.client.manager.wizard.FenlefenPage#createControl(org.eclipse.swt.widgets.Composite)
	 */
	public void createControl(Composite parent) {

		// The layout file is loaded as a class resource, so it must sit in the same package as
		// this class.
		Composite panel = render(parent, getClass().getResourceAsStream("sign_page.xml"));
		
		setControl(panel);
	}
}
