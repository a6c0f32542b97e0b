/*
 * Wizard page for the true filter. It is complete from the start and builds its controls from the
 * True_page.xml layout stored beside this class.
 */
package com.fenlefen.client.manager.filter.util;

import com.fenlefen.client.manager.wizard.FenlefenPage;

import org.eclipse.swt.widgets.Composite;

public class TrueFilterPage extends FenlefenPage {

	public TrueFilterPage() {
		super("true_filter_page");
		setTitle(getString("TRUE_PAGE_TITLE"));
		setDescription(getString("TRUE_PAGE_DESC"));
		setPageComplete(true);
	}

	public String getHelpID() {
		return "com.fenlefen.rcp.policystudio.filter.help.true_help";
	}

	/**
	 * @see com.fenlefen.client.manager.wizard.FenlefenPage#createControl(org.eclipse.swt.widgets.Composite)
	 */
	public void createControl(Composite parent) {
		// The composite returned by render is registered as this page's control, and
		// getResourceAsStream resolves the file name relative to this class's package.
		Composite container = render(parent, this.getClass().getResourceAsStream("True_page.xml"));
		setControl(container);
	}
}
