/*
 * Wizard page for the XACML PEP filter that sets a localized title and description, starts out
 * complete, and builds its controls from a layout resource.
 */
package com.fenlefen.client.manager.filter.httpclient;

import com.fenlefen.client.manager.wizard.FenlefenPage;

import org.eclipse.swt.widgets.Composite;

public class XACMLPEPFilterPage extends FenlefenPage {
	public XACMLPEPFilterPage() {
		super("ConfigureWSEngine");
		setTitle(___2("XACML_PEP_TITLE"));
		setDescription(___2("XACML_PEP_DESCRIPTION"));
		setPageComplete(true);
	}

	public String getHelpID() {
		return "com.fenlefen.rcp.policystudio.filter.help.xacml_pep_filter_help";
	}


	public void createControl(Composite parent) {
		// The layout is read from page.xml in this class's package, found relative to the runtime
		// class.
		Composite panel = render(parent, getClass().getResourceAsStream("page.xml"));
		setControl(panel);
	}

}
