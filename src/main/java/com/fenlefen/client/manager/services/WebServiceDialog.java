/*
 * Entity dialog for creating or editing a web service. Its only input is a required name field
 * that cannot be environmentalized. The first constructor edits an existing entity. The second
 * prepares a new entity of the given type under the given parent key. createDialogArea lays the
 * label and field out in two columns, then initializes the attributes from the dialog's entity.
 */
package com.fenlefen.client.manager.services;

import com.fenlefen.client.manager.EntityDialog;
import com.fenlefen.client.manager.Manager;
import com.fenlefen.client.manager.attr.TextAttribute;
import com.fenlefen.client.manager.util.SWTUtil;
import com.fenlefen.es.ESPK;
import com.fenlefen.es.Entity;
import com.fenlefen.es.EntityType;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;

public class WebServiceDialog extends EntityDialog {

    public WebServiceDialog(Shell parentShell, Manager manager, Entity selected) {
        super(parentShell, "WEB_SERVICE_DIALOG_TITLE", manager, selected);
    }

    public WebServiceDialog(Shell parentShell, Manager manager, EntityType type, ESPK parentKeyHolder) {
        super(parentShell, "WEB_SERVICE_DIALOG_TITLE", manager, type, parentKeyHolder);
    }

    @Override
    public String getHelpID() {
        return "web_service.help";
    }

    protected Control createDialogArea(Composite parent) {
        Composite composite = (Composite) super.createDialogArea(parent);
        GridLayout layout = new GridLayout();
        // Two columns: the label sits in the first and the name field in the second.
        layout.numColumns = 2;
        composite.setLayout(layout);

        Label label = new Label(composite, SWT.NONE);
        label.setText(getString("WEB_SERVICE_DIALOG_NAME_LABEL"));

        TextAttribute name = new TextAttribute("name", composite);
        name.setEnvironmentalizable(false);
        name.setLayoutData(SWTUtil.getHorizontalSpanGrid(1));
        addRequiredAttribute(name);

        // initialize runs only after the attribute is registered, so the name field can be filled
        // from the entity.
        initialize(getEntity());
        return composite;
    }
}
