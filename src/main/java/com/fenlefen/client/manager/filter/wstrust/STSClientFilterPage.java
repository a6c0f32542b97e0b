/*
 * A wizard page for the STS client filter. The constructor sets the page name and the localized
 * title and description, and marks the page complete from the start. createControl then builds the
 * widgets from page.xml and installs the result as the page control.
 */
package com.fenlefen.client.manager.filter.wstrust;

import com.fenlefen.client.manager.wizard.FenlefenPage;

import org.eclipse.swt.widgets.Composite;

public class STSClientFilterPage extends FenlefenPage
{
    public STSClientFilterPage()
    {
        super("ConfigureWSEngine");
        setTitle(___2("STS_CLIENT_TITLE"));
        setDescription(___2("STS_CLIENT_DESCRIPTION"));
        setPageComplete(true);
    }

    @Override
    public String getHelpID() {
        return "com.fenlefen.rcp.policystudio.filter.help.sts_client_filter_help";
    }

    @Override
    public void createControl(Composite parent) {
        // getResourceAsStream resolves page.xml relative to the runtime class's package, so the
        // file must sit beside that class.
        Composite panel = render(parent, getClass().getResourceAsStream("page.xml"));
        setControl(panel);        
    }
}
