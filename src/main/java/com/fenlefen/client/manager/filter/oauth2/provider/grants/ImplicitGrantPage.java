/*
 * Wizard page for the implicit grant filter. It is titled through ___2, complete from
 * construction, and rendered from an XML resource in this package.
 */
package com.fenlefen.client.manager.filter.oauth2.provider.grants;

import com.fenlefen.client.manager.wizard.FenlefenPage;

import org.eclipse.swt.widgets.Composite;

public class ImplicitGrantPage extends FenlefenPage 
{
	public ImplicitGrantPage()
	{
		super("ImplicitGrantPage");
		setTitle(___2("IMPLICIT_GRANT_TITLE"));
		setDescription(___2("IMPLICIT_GRANT_DESCRIPTION"));
		setPageComplete(true);
	}
	
	@Override
	public void createControl(Composite parent)
	{
		// The resource stream is opened inline and handed straight to render.
		Composite container = render(parent, getClass().getResourceAsStream("implicitgrantpage.xml"));
		setControl(container);
	}
	
	@Override
	public String getHelpID() 
	{
		return "oauth.implicit.grant.help";
	}
}
