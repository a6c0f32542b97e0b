/*
 * Builds a static route page with text fields for name, host and port and a required radio group
 * for the scheme. The page starts incomplete and is marked complete only after createControl has
 * added all controls. performFinish always returns true.
 */
package com.fenlefen.client.manager.filter.net;

import com.fenlefen.client.manager.attr.RadioGroupAttribute;
import com.fenlefen.client.manager.attr.TextAttribute;
import com.fenlefen.client.manager.util.SWTUtil;
import com.fenlefen.client.manager.wizard.FenlefenPage;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Group;

public class StaticPage extends FenlefenPage {
    private static final String STATIC_ROUTE_TITLE = "STATIC_ROUTE_TITLE";
    private static final String STATIC_ROUTE_DESCRIPTION = "STATIC_ROUTE_DESCRIPTION";

    /**
     * Constructor.
     */
    public StaticPage() {
        super("staticPage");
        this.setTitle(getString(STATIC_ROUTE_TITLE));
        this.setDescription(getString(STATIC_ROUTE_DESCRIPTION));
        // Stays incomplete until createControl finishes building the controls.
        setPageComplete(false);
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.fenlefen.client.manager.wizard.FenlefenPage#performFinish()
     */
    public boolean performFinish() {
        return true;
    }

    /**
     * Attribute names that the host, port and scheme controls are bound to.
     */
    private static String FIELD_HOST = "host";
    private static String FIELD_PORT = "port";
    private static String FIELD_SCHEME = "scheme";

    /**
     * Stored values of the two scheme buttons; the button labels come from localized strings.
     */
    private static String VAL_HTTP = "http";
    private static String VAL_HTTPS = "https";

    /**
     * Build the control for the page.
     * 
     * @param parent
     *            parent composite.
     */
    public void createControl(Composite parent) {
        Composite container = new Composite(parent, SWT.NONE);

        GridLayout layout = new GridLayout();
        container.setLayout(layout);
        // Two columns pair each label with its field on one row. Setting this after setLayout
        // still applies because GridLayout reads its fields at layout time.
        layout.numColumns = 2;
        layout.marginRight = 7;

        createLabel(container, "SR_NAME_LABEL");
        TextAttribute nameAtt = createTextAttribute(container, "name", "SR_NAME_DESC");
        // Environmentalizable is turned off for the name only; host and port keep their default.
        nameAtt.setEnvironmentalizable(false);

        createLabel(container, "SR_HOST_LABEL");
        createTextAttribute(container, FIELD_HOST, "SR_HOST_DESC");

        createLabel(container, "SR_PORT_LABEL");
        createTextAttribute(container, FIELD_PORT, "SR_PORT_DESC");

        createSchemePanel(container);
        setPageComplete(true);
        setControl(container);

    }

    /**
     * Create the group to hold the scheme choices.
     * 
     * @param parent
     *            the parent composite.
     */
    private void createSchemePanel(Composite parent) {
        Group group = new Group(parent, SWT.NONE);
        group.setText(getString("SR_SCHEME_LABEL"));
        group.setLayout(new GridLayout());
        // Spans both columns, so the group sits on its own row below the port field.
        group.setLayoutData(SWTUtil.getHorizontalSpanGrid(2));
        RadioGroupAttribute scheme = new RadioGroupAttribute(FIELD_SCHEME, group, 1, 1);
        scheme.addButton(getString("SR_VAL_HTTP"), VAL_HTTP);
        scheme.addButton(getString("SR_VAL_HTTPS"), VAL_HTTPS);
        scheme.setDisplayName(getString("SR_SCHEME_DESC"));
        // The scheme group is added to the page as a required attribute.
        addRequiredAttribute(scheme);
    }

    /**
     * Provides context sensitive help for the wizard.
     * 
     * @return the help name string.
     */
    public String getHelpID() {
        return "com.fenlefen.rcp.policystudio.filter.help.static_router_help";
    }
}
