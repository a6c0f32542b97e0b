package com.fenlefen.client.manager.filter.net;

import com.fenlefen.client.manager.wizard.FenlefenPage;

import org.eclipse.swt.widgets.Composite;

/**
 * GUI class for Redirect.
 * 
 * 
 */
public class RedirectPage extends FenlefenPage {
    /**
     * Constructor.
     */
    public RedirectPage() {
        super("http_redirect_page");
        this.setTitle(getString("REDIRECT_TITLE"));
        this.setDescription(getString("REDIRECT_DESCRIPTION"));
        // The page is complete from the start, so finishing needs no input on this page.
        this.setPageComplete(true);
    }

    /**
     * Returns a reference to the help resource in the Workbench. This allows the wizard to easily provide context sensitive help for the
     * different wizards provided by child implementations.
     */
    public String getHelpID() {
        return "com.fenlefen.rcp.policystudio.filter.help.http_redirect_help";
    }

    /**
     * Create the GUI.
     * 
     * @param parent
     *            the parent composite.
     */
    public void createControl(Composite parent) {
        // The layout is rendered from redirect_page.xml, which is found next to this class.
        Composite panel = render(parent, getClass().getResourceAsStream("redirect_page.xml"));
        setControl(panel);
    }
}
