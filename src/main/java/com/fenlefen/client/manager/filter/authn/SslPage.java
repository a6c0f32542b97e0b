/*
 * Wizard page for the SSL authentication filter that lays out a one-column container holding the
 * name panel, starts out complete, and saves nothing of its own on finish.
 */
package com.fenlefen.client.manager.filter.authn;

import com.fenlefen.client.manager.util.SWTUtil;
import com.fenlefen.client.manager.wizard.FenlefenPage;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;

public class SslPage extends FenlefenPage implements AuthNConstants
{
	public SslPage()
	{
		super("sslFilter");
		setTitle(___2("SSL_TITLE"));
		setDescription(___2("SSL_DESCRIPTION"));
		// Marked complete at once, so the wizard can finish without waiting for input on this
		// page.
		setPageComplete(true);
    }

	public boolean performFinish()
	{
		// Writes nothing and returns true, so finishing never fails because of this page.
		return true;
	}

	public void createControl(Composite parent)
	{
	    Composite container = new Composite(parent, SWT.NULL);
	    GridLayout layout = new GridLayout();
	    layout.numColumns = 1;
	    container.setLayout(layout);
	    container.setLayoutData(SWTUtil.getFillSpanGrid(1));

		createNamePanel(container);
		setControl(container);
	}

	public String getHelpID() {
		return  "com.fenlefen.rcp.policystudio.filter.help.authN_ssl_help";
	}	
}
