/*
 * Configuration page for the Web Service engine filter that builds its whole interface by
 * rendering the page.xml resource next to this class, and counts as complete from construction.
 */
package com.fenlefen.client.manager.filter.ws;

import com.fenlefen.client.manager.wizard.FenlefenPage;

import org.eclipse.swt.widgets.Composite;

/**
 * The configuration page for a {@link WSFilter}.
 */
public class WSEnginePage extends FenlefenPage {

    /**
     * Creates the page.
     */
    public WSEnginePage() {
        super("ConfigureWSEngine");

        setTitle(translate("CONFIGURE_WS_ENGINE_TITLE"));
        setDescription(translate("CONFIGURE_WS_ENGINE_DESCRIPTION"));
        setPageComplete(true);
    }

    public void createControl(Composite parent) {
        // getResourceAsStream resolves page.xml relative to this class's package, so the file must
        // sit beside the class.
        Composite panel = render(parent, this.getClass().getResourceAsStream("page.xml"));
        setControl(panel);
    }

    public String getHelpID() {
        return "com.fenlefen.rcp.policystudio.filter.help.configure_ws_engine_help";
    }
}
