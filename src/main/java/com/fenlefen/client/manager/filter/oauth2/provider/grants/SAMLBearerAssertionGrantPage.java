/*
 * Wizard page for the SAML bearer assertion grant filter. It is titled through ___2, complete from
 * construction, and its controls are rendered from an XML resource in this package.
 */
package com.fenlefen.client.manager.filter.oauth2.provider.grants;

import com.fenlefen.client.manager.wizard.FenlefenPage;

import org.eclipse.swt.widgets.Composite;

public class SAMLBearerAssertionGrantPage extends FenlefenPage 
{
	public SAMLBearerAssertionGrantPage() 
	{
		super("SAMLBearerAssertionGrantPage");
		setTitle(___2("SAML_BEARER_ASSERTION_GRANT_TITLE"));
		setDescription(___2("SAML_BEARER_ASSERTION_GRANT_DESCRIPTION"));
		setPageComplete(true);
	}
	
	@Override
	public void createControl(Composite parent) 
	{
		// The lookup is relative to this class's package, so the XML file must sit beside the
		// class.
		Composite container = render(parent, getClass().getResourceAsStream("samlbearerassertiongrantpage.xml"));
		setControl(container);
	}
	
	@Override
	public String getHelpID() 
	{
		return "com.fenlefen.rcp.policystudio.oauth.help.oauth_saml_bearer_assertion_help";
	}
}
