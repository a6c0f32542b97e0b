/*
 * A dialog for a schema container entity with a single required "name" text attribute. One
 * constructor opens an existing entity. The other creates a new entity of a given type under a
 * parent key. createDialogArea lays out the label and text field in two columns, registers the
 * field as required, and then fills the dialog from the entity.
 */
package com.fenlefen.client.manager.filter.schema;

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

public class SchemaContainerDialog extends EntityDialog
{
	public SchemaContainerDialog(Shell parentShell, Manager manager, Entity selected)
	{
		super(parentShell, "SCHEMA_CONTAINER_DIALOG_TITLE", manager, selected);
	}
	
	public SchemaContainerDialog(Shell parentShell, Manager manager, EntityType type, ESPK parentKeyHolder)
	{
		super(parentShell, "SCHEMA_CONTAINER_DIALOG_TITLE", manager, type, parentKeyHolder);
	}

	public String getHelpID()
	{
		return "schema_container.help";
	}

	protected Control createDialogArea(Composite parent)
	{
		Composite composite = (Composite) super.createDialogArea(parent);
		GridLayout layout = new GridLayout();
		layout.numColumns = 2;
		composite.setLayout(layout);

		Label label = new Label(composite, SWT.NONE);
		label.setText(getString("SCHEMA_CONTAINER_DIALOG_NAME_LABEL"));

		// "name" is the entity field that this attribute edits.
		TextAttribute name = new TextAttribute("name", composite);
		// The name cannot be made environment-specific.
		name.setEnvironmentalizable(false);
		name.setLayoutData(SWTUtil.getHorizontalSpanGrid(1));
		addRequiredAttribute(name);
		// Runs after addRequiredAttribute, so the name attribute is already registered when the
		// entity is loaded into the dialog.
		initialize(getEntity());
		return composite;
	}
}
