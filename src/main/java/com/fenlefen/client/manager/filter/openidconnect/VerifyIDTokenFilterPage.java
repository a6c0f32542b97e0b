/*
 * Builds the wizard page for verifying an ID token, with a localized title and description and
 * controls rendered from an XML layout resource.
 */
package com.fenlefen.client.manager.filter.openidconnect;

import com.fenlefen.client.manager.wizard.FenlefenPage;

import org.eclipse.swt.widgets.Composite;

public class VerifyIDTokenFilterPage extends FenlefenPage {
	
	public VerifyIDTokenFilterPage() 
	{
		super("VerifyIDTokenFilterPage");
		setTitle(this.getString("VERIFY_IDTOKEN_TITLE"));
		setDescription(this.getString("VERIFY_IDTOKEN_DESCRIPTION"));
	}
	
	@Override
	public String getHelpID() {
		return "com.fenlefen.rcp.policystudio.oauth.help.openid_verify_idtoken_filter_help";
	}

	@Override
	public void createControl(Composite parent) 
	{
		// The layout is looked up relative to this class's package, so the XML file must sit
		// beside it on the classpath.
		Composite panel = this.render(parent,this.getClass().getResourceAsStream("verify_idtoken_filter_page.xml"));
        this.setControl(panel);
	}
}
