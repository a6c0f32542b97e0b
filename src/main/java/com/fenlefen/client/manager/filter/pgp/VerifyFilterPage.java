/*
 * A wizard page for the verify filter that builds its controls from "verify_page.xml", resolved
 * relative to this class's package. It is marked complete from the start, so the wizard can move
 * on without any input on this page.
 */
package com.fenlefen.client.manager.filter.pgp;

import com.fenlefen.client.manager.wizard.FenlefenPage;

import org.eclipse.swt.widgets.Composite;

public class VerifyFilterPage extends FenlefenPage {

	public VerifyFilterPage() {
		super("VerifyFilterPage");
		setTitle(___2("VERIFY_FILTER_TITLE"));
		setDescription(___2("VERIFY_FILTER_DESCRIPTION"));
		// Completion is not tied to field input; any checking must come from a validator.
		setPageComplete(true);
	}

	/* (non-Javadoc)
	 * @see com.fenlefen.client.manager.wizard.FenlefenPage#getHelpID()
	 */
	public String getHelpID() {
		return "pgp_verify_filter.help";
	}
	
	/* (non-Javadoc)
	 * @see com.fenlefen.client.manager.wizard.FenlefenPage#createControl(org.eclipse.swt.widgets.Composite)
	 */
	public void createControl(Composite parent) {

		// The layout file must sit in the same package as this class, because it is read as a
		// class resource.
		Composite panel = render(parent, getClass().getResourceAsStream("verify_page.xml"));
		
		setControl(panel);
	}
}
