package com.fenlefen.client.manager.filter.circuit;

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

/**
 * Dialog for creating or renaming an entity whose only setting is its name: a policy container, a
 * policy category or a key property store type. The title is the resource <TYPE NAME IN UPPER CASE>_DIALOG_TITLE.
 */
public class NameDialog extends EntityDialog {

    /**
     * Edits an existing entity. The title key comes from its type name, so a type named "Foo" uses
     * the resource FOO_DIALOG_TITLE.
     */
    public NameDialog(Shell parentShell, Manager manager, Entity selected) {
        super(parentShell, selected.getType().getName().toUpperCase() + "_DIALOG_TITLE", manager, selected);
    }

    /**
     * Creates a new entity of the given type under parentKey, with the same title rule.
     */
    public NameDialog(Shell parentShell, Manager manager, EntityType type, ESPK parentKey) {
        super(parentShell, type.getName().toUpperCase() + "_DIALOG_TITLE", manager, type, parentKey);
    }

    @Override
    public String getHelpID() {
        return "name_dialog.help";
    }

    protected Control createDialogArea(Composite parent) {
        Composite composite = (Composite) super.createDialogArea(parent);
        // Two columns, so the label and the name field share one row.
        composite.setLayout(new GridLayout(2, false));

        Label label = new Label(composite, SWT.NONE);
        label.setText(getString("NAME_LABEL"));

        TextAttribute name = new TextAttribute("name", composite);
        name.setEnvironmentalizable(false);
        name.setLayoutData(SWTUtil.getHorizontalSpanGrid(1));
        addRequiredAttribute(name);

        // Runs after the name attribute is registered, so an existing name is loaded into it.
        initialize(getEntity());
        return composite;
    }
}
