/*
 * A dialog for one Sophos row. It has required name and value text fields and a required type
 * combo filled from SophosTypes. One constructor edits an existing row. The other creates an
 * entity of the given type below a parent key holder, which is how both the table panel and
 * SophosPage add rows to a set.
 */
package com.fenlefen.client.manager.filter.virus;

import com.fenlefen.client.manager.EntityDialog;
import com.fenlefen.client.manager.Manager;
import com.fenlefen.client.manager.attr.ComboAttribute;
import com.fenlefen.client.manager.attr.TextAttribute;
import com.fenlefen.es.Entity;
import com.fenlefen.es.EntityType;
import com.fenlefen.es.KeyHolder;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;

public class SophosNameValueDialog extends EntityDialog {
	/**
	 * Supplies the items for the type combo.
	 */
	SophosTypes types = new SophosTypes();

	 public SophosNameValueDialog(Shell parentShell, Manager manager, Entity selected) {
		super(parentShell,"SOPHOS_NAME_VALUE_TITLE",manager,selected);
	}
	 /**
     * CONSTRUCTOR
     *
     * @param parentShell
     *            Shell
     * @param manager
     *            Manager
     * @param type
     *            EntityType
     * @param parentKeyHolder
     *            holder of the key the new entity is added below
     */
    public SophosNameValueDialog(Shell parentShell, Manager manager, EntityType type,KeyHolder parentKeyHolder) {
        super(parentShell, "SOPHOS_NAME_VALUE_TITLE", manager, type, parentKeyHolder);
    }

    public String getHelpID() {
    	return "sophos_name_value_dialog.help";
    }

	protected Control createDialogArea(Composite parent) {
		// Reuses the base dialog's composite and switches it to two columns, with a label on the
		// left and its field on the right.
		Composite composite = (Composite)super.createDialogArea(parent);
		GridLayout layout = new GridLayout();
		layout.numColumns = 2;
		composite.setLayout(layout);

		Label label = new Label(composite,SWT.LEAD);
		label.setText(___2("SOPHOS_NAME_LABEL"));
		TextAttribute name = new TextAttribute("name",composite);
		name.setDisplayName(___2("SOPHOS_NAME_DISPLAY_NAME"));
		name.setLayoutData(getFillSpanGrid(1));
		// Each field is registered as required, so the base dialog's required-attribute handling
		// covers name, value and type alike.
		addRequiredAttribute(name);

		label = new Label(composite,SWT.LEAD);
		label.setText(___2("SOPHOS_VALUE_LABEL"));
		TextAttribute value = new TextAttribute("value",composite);
		value.setDisplayName(___2("SOPHOS_VALUE_DISPLAY_NAME"));
		value.setLayoutData(getFillSpanGrid(1));
		addRequiredAttribute(value);

		label = new Label(composite,SWT.LEAD);
		label.setText(___2("SOPHOS_TYPE_LABEL"));
		ComboAttribute type = new ComboAttribute("type",composite,false);
		type.setItems(types);
		type.setDisplayName(___2("SOPHOS_TYPE_DISPLAY_NAME"));
		type.setLayoutData(getFillSpanGrid(1));
		addRequiredAttribute(type);

		// Runs after all three attributes are added, so each one is filled from the entity being
		// edited.
		initialize(getEntity());

		return composite;
	}

}
