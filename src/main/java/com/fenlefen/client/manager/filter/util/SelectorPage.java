/*
 * Configuration page for the selector filter, with controls rendered from the Selector_page.xml
 * resource located next to this class.
 */
package com.fenlefen.client.manager.filter.util;

import com.fenlefen.client.manager.wizard.FenlefenPage;

import org.eclipse.swt.widgets.Composite;

public class SelectorPage extends FenlefenPage {

    /**
     * Page completion is not set here, so it stays at the base page's default.
     */
    public SelectorPage() {
        super("selectorpage");
        setTitle(___2("SELECTOR_PAGE_TITLE"));
        setDescription(___2("SELECTOR_PAGE_DESC"));
    }

    public String getHelpID() {
        return"com.fenlefen.rcp.policystudio.filter.help.selector_filter_help";
    }

    public void createControl(Composite parent) {       
        // The resource stream goes straight into render and is not closed in this method.
        Composite panel =  render(parent,getClass().getResourceAsStream("Selector_page.xml"));
        setControl(panel);
    }
}
