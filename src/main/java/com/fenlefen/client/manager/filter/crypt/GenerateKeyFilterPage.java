/*
 * Wizard page for the generate-key filter. It takes its title and description from resource
 * strings and draws its controls from generate_key_page.xml.
 */
package com.fenlefen.client.manager.filter.crypt;

import com.fenlefen.client.manager.wizard.FenlefenPage;

import org.eclipse.swt.widgets.Composite;

@SuppressWarnings("serial")
public class GenerateKeyFilterPage extends FenlefenPage {
	public GenerateKeyFilterPage() {
		super("GenerateKeyFilter");
		setTitle(getString("GENERATE_KEY_TITLE"));
		setDescription(getString("GENERATE_KEY_DESCRIPTION"));
		// The page is marked complete from the start, so the wizard can finish without any input
		// on it.
		setPageComplete(true);
	}

	public String getHelpID() {
		return "com.fenlefen.rcp.policystudio.filter.help.generate_key_filter_help";
	}
	public void createControl(Composite parent) {

		// getResourceAsStream resolves the file name relative to this class's package.
		Composite panel = render(parent, getClass().getResourceAsStream("generate_key_page.xml"));

		setControl(panel);
	}
}
