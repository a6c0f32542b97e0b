/*
 * Provides the table counterpart of the combo add/edit/delete attribute. The value is the set of
 * checked rows in the EntityChildrenTable held by CheckedTableAttribute. A ButtonBar bound to the
 * table viewer forwards add, edit and delete to this object. add resolves the child type, opens
 * the subclass add dialog and checks the new row on OK. edit opens the edit dialog for the first
 * selected row that holds an entity and checks the key it returns.
 */
package com.fenlefen.client.manager.attr;

import com.fenlefen.client.manager.EntityDialog;
import com.fenlefen.client.manager.Manager;
import com.fenlefen.client.manager.table.EntityChildrenTable;
import com.fenlefen.client.manager.table.EntityTableEntry;
import com.fenlefen.client.manager.table.TableEntry;
import com.fenlefen.client.manager.ui.ButtonBar;
import com.fenlefen.es.ESPK;
import com.fenlefen.es.Entity;
import com.fenlefen.es.EntityStore;
import com.fenlefen.es.EntityStoreException;
import com.fenlefen.es.EntityType;
import com.fenlefen.trace.Trace;

import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;

public abstract class AddEditDeleteTableAttribute extends CheckedTableAttribute {

	protected Manager manager = null;

	protected Composite composite = null;

	public AddEditDeleteTableAttribute(String name, EntityChildrenTable table, Manager manager) {
		super(name, table);
		this.manager = manager;
	}

	/**
	 * With this constructor the table comes from the superclass; createButtonBar reads table, so a
	 * table must be in place before the bar is built.
	 */
	public AddEditDeleteTableAttribute(String name, Manager manager) {
		super(name);
		this.manager = manager;
	}

	public abstract String getGroupType();

	public abstract String getChildType();

	public abstract EntityDialog getAddDialog(Shell shell, EntityType type);

	public abstract EntityDialog getEditDialog(Shell shell, Entity entity);

	public abstract void delete();

	public Manager getManager() {
		return manager;
	}

	/**
	 * Builds a two-column composite that holds only the bar; when includeBar is false, the
	 * composite is created but stays empty.
	 */
	public void createButtonBar(Composite parent, int indent, boolean includeBar) {
		this.composite = new Composite(parent, SWT.NONE);
		GridData gd = new GridData();
		gd.horizontalAlignment = SWT.FILL;
		gd.grabExcessHorizontalSpace = true;
		this.composite.setLayoutData(gd);

		GridLayout layout = new GridLayout(2, false);
		layout.marginWidth = indent;
		layout.verticalSpacing = 0;
		this.composite.setLayout(layout);

		if (includeBar) {
			ButtonBar buttonBar = createButtonBar(this.composite);
			Composite bar = buttonBar.getBar();
			gd = new GridData();
			gd.horizontalAlignment = GridData.END;
			gd.grabExcessHorizontalSpace = true;
			gd.horizontalSpan = 2;
			// The bar is right-aligned and spans both columns.
			bar.setLayoutData(gd);
		}
	}

	public ButtonBar createButtonBar(Composite composite) {
		final AddEditDeleteTableAttribute attr = this;
		// Binding the bar to the table viewer ties it to the table rows rather than to a combo.
		ButtonBar buttonBar = new ButtonBar(composite, table.getTableViewer()) {
			public void add() {
				attr.add();
			}

			public void edit() {
				attr.edit();
			}

			public void delete() {
				attr.delete();
			}
		};

		return buttonBar;
	}

	public void add() {
		EntityType type = null;
		try {
			// As in the combo version, a failed lookup is logged, and a missing type ends add
			// without opening a dialog.
			EntityStore store = manager.getSelectedEntityStore();
			type = store.getTypeForName(getChildType());
		} catch (EntityStoreException exp) {
			Trace.error("Unable to get the type for the name " + getChildType() + ": " + exp.getMessage());
			Trace.debug(exp);
		}

		if (type == null) {
			return;
		}

		Shell shell = Display.getCurrent().getActiveShell();
		EntityDialog dlg = getAddDialog(shell, type);
		if (dlg == null)
			return;
		if (dlg.open() == Window.OK) {
			ESPK pk = dlg.getPK();
			if (pk != null) {
				// The new entity's row is checked, so it joins the attribute's value.
				table.checkItem(pk);
			}
		}
	}

	public void edit() {

		// Edit works only on a row that holds an entity; other rows, or no selection, do nothing.
		Entity ent = getSelectedEntity();

		if (ent != null) {
			Shell shell = Display.getCurrent().getActiveShell();
			EntityDialog dlg = getEditDialog(shell, ent);
			if (dlg == null)
				return;
			if (dlg.open() == Window.OK) {
				ESPK updatedpk = dlg.getPK();
				if (updatedpk != null) {
					// The key the dialog returns is checked, so the row's check follows the entity
					// after the edit.
					table.checkItem(updatedpk);
				}
			}
		}
	}

	public Entity getSelectedEntity() {
		// Only the first element of the selection is used; an empty selection, or a row that is
		// not an EntityTableEntry, gives null.
		IStructuredSelection sel = (IStructuredSelection) getTable().getSelection();

		if (sel.isEmpty()) {
			return null;
		}

		TableEntry entry = (TableEntry) sel.getFirstElement();
		if (entry instanceof EntityTableEntry) {
			EntityTableEntry entityEntry = (EntityTableEntry) entry;
			return entityEntry.getEntity();
		}
		return null;
	}

	public void clear() {
		table.clearChecked();
	}

}
