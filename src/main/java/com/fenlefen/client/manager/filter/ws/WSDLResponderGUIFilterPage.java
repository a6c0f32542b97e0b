/*
 * Wizard page for the Web Service responder filter whose only control is the base page's name
 * panel; it starts incomplete, becomes complete once createControl has built that panel, and
 * performFinish accepts without any checks.
 */
package com.fenlefen.client.manager.filter.ws;

import com.fenlefen.client.manager.util.SWTUtil;
import com.fenlefen.client.manager.wizard.FenlefenPage;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;

/**
 * The wizard page for the Web Service responder filter.
 */
public class WSDLResponderGUIFilterPage extends FenlefenPage {

    /**
     * Creates the page.
     */
    public WSDLResponderGUIFilterPage() {
        super("WSDLResponderGUIFilterPage");
        setTitle(translate("WEB_SERVICE_RESPONDER_TITLE"));
        setDescription(translate("WEB_SERVICE_RESPONDER_DESCRIPTION"));
        // Kept incomplete until createControl runs, so the wizard cannot finish before the page's
        // controls exist.
        setPageComplete(false);
    }

    public boolean performFinish() {
        return true;
    }

    public String getHelpID() {
        return "com.fenlefen.rcp.policystudio.filter.help.web_service_responder_help";
    }

    /**
     * Builds a single container holding only the name panel.
     */
    public void createControl(Composite parent) {
        Composite container = new Composite(parent, SWT.NONE);
        container.setLayout(new GridLayout());
        GridData gd = SWTUtil.getFillSpanGrid(1);
        container.setLayoutData(gd);
        createNamePanel(container);
        // Nothing beyond the name panel is asked for, so the page is marked complete as soon as it
        // is built.
        setPageComplete(true);
        setControl(container);
    }
}
