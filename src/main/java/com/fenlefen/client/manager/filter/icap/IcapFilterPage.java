/*
 * Wizard page for the ICAP filter with a localized title and description, complete from the start.
 * Its controls are rendered from the Icap_page.xml resource in this package.
 */
package com.fenlefen.client.manager.filter.icap;

import com.fenlefen.client.manager.wizard.FenlefenPage;

import org.eclipse.swt.widgets.Composite;

public class IcapFilterPage extends FenlefenPage {

    public IcapFilterPage() {
    	super("icap_filter_page");
        setTitle(___2("ICAP_PAGE_TITLE"));
        setDescription(___2("ICAP_PAGE_DESC"));
        setPageComplete(true);
    }

    @Override
    public String getHelpID() {
        return "com.fenlefen.rcp.policystudio.filter.help.icap_help";
    }

    @Override
    public void createControl(Composite parent) {
        Composite panel = render(parent, getClass().getResourceAsStream("Icap_page.xml"));
        setControl(panel);
    }

}
