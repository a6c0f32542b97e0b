/*
 * Hosts a table of child entities belonging to one parent entity, with an add/edit/delete button
 * bar, and leaves the columns, dialogs and child type to subclasses. createControl must run first,
 * since it builds the table and the bar that most other methods dereference. initialize then
 * records the parent key and, for a stored parent, loads its children. Add, edit and delete open
 * dialogs or actions and then report the changed entity to registered TablePageListeners through a
 * shared adapter. Children added while the parent has no stored key stay only in the table until
 * getCommand turns them into add commands.
 */
package com.fenlefen.client.manager.filter;

import com.fenlefen.client.manager.Capabilities;
import com.fenlefen.client.manager.EntityDialog;
import com.fenlefen.client.manager.GlobalResources;
import com.fenlefen.client.manager.Manager;
import com.fenlefen.client.manager.actions.RemoveEntityAction;
import com.fenlefen.client.manager.commands.AddEntityCommand;
import com.fenlefen.client.manager.commands.KeyHolderBase;
import com.fenlefen.client.manager.commands.NullKeyHolder;
import com.fenlefen.client.manager.commands.FenlefenCompoundCommand;
import com.fenlefen.client.manager.table.EntityChildrenTable;
import com.fenlefen.client.manager.table.EntityTableEntry;
import com.fenlefen.client.manager.table.TableEntry;
import com.fenlefen.client.manager.ui.ButtonBar;
import com.fenlefen.client.manager.util.MsgBox;
import com.fenlefen.es.ESPK;
import com.fenlefen.es.Entity;
import com.fenlefen.es.EntityStore;
import com.fenlefen.es.EntityStoreException;
import com.fenlefen.es.EntityType;
import com.fenlefen.es.KeyHolder;
import com.fenlefen.trace.Trace;

import java.util.Vector;

import org.eclipse.gef.commands.Command;
import org.eclipse.jface.viewers.DoubleClickEvent;
import org.eclipse.jface.viewers.IDoubleClickListener;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;

/* ------------------------------------------------------------------------------
 * Generic/Reusable TablePage of the FilterCircuit package
 * ------------------------------------------------------------------------------
 */

public abstract class TablePage  {

	Manager manager = null;

	public EntityChildrenTable table = null;

	/**
	 * Primary key of the parent entity, set by initialize. Null or ES_NULL_PK means the parent is
	 * not stored yet, and add then places new children in the table by hand.
	 */
	public ESPK key = null;

	public ButtonBar buttonBar = null;

	/**
	 * Read by createControl, so it must be set through showButtonBar before that call. When false,
	 * no bar is built and setReadOnly and initialize skip it.
	 */
	protected boolean showButtonBar = true;

	private boolean isReadOnly;

	/**
	 * Relays item added, updated and deleted events to the listeners registered through
	 * addListener.
	 */
	private TablePageListenerAdapter tpla = new TablePageListenerAdapter();

    /**
     * Always returns the Manager singleton; the manager field is not consulted here.
     */
    public Manager getManager() {
        return Manager.getInstance();
    }

	/**
	 * will be called when the 'add' button is clicked in the table
	 */
	public abstract EntityDialog getAddDialog(Shell parent, Manager manager, com.fenlefen.es.KeyHolder keyHolder, EntityType entType);

	/**
	 * will be called when the 'edit' button is clicked in the table
	 * @param entity (set as a parameter, so the table does not have to find it)
	 */
	public abstract EntityDialog getEditDialog(Shell parent, Manager manager , Entity entity);

	/**
	 * will be called when the 'delete' button is clicked in the table
	 * @return Confirmation string
	 */
	public abstract String getDeleteConfirmMsg(Entity entity);

	public abstract String[] getSortColumns();

	public abstract String[] getColumnProperties();

	public boolean canDoubleClickEdit() {return true;}

	public abstract void createColumns(Table ctrl);

	/**
	 * This is just a string (not the entitytype)
	 * @return the name of the child entity type
	 */
	public abstract String getChildType();

	/**
	 * The default accepts finishing; a subclass overrides it to add its own check.
	 */
	public boolean performFinish() { return true; }



	//**********************************************************************************
	// -- non-abstract table methods
	//**********************************************************************************



	public void showButtonBar(boolean showButtonBar) {
		this.showButtonBar = showButtonBar;
	}

	/**
	 * Get the table
	 */
	public EntityChildrenTable getTable() {
		return table;
	}

	/**
	 * Get the table viewer
	 */
	public TableViewer getTableViewer() {
		return table.getTableViewer();
	}

	public Table getTableCtrl() {
		return table.getTable();
	}



	//**********************************************************************************
	// -- Listener methods
	//**********************************************************************************



	public void addListener(TablePageListener l) {
		tpla.addListener(l);
	}






	//**********************************************************************************
	// -- Create the SWT controls
	//**********************************************************************************





	/**
	 * Create the table and its button bar
	 */
	public Composite createControl(Composite parent) {
		// A two-column grid, so the table and the button bar can each span the full width with
		// horizontalSpan 2.
		Composite container = new Composite(parent, SWT.NULL);
		GridLayout layout = new GridLayout();
		layout.numColumns = 2;
		container.setLayout(layout);
		GridData gridData = new GridData();
		gridData.horizontalAlignment = GridData.FILL;
		gridData.verticalAlignment = GridData.FILL;
		gridData.grabExcessHorizontalSpace = true;
		gridData.grabExcessVerticalSpace = true;
		container.setLayoutData(gridData);

		// The table must exist before createColumns, which receives its SWT Table, and before the
		// button bar, which is bound to its viewer.
		table = EntityChildrenTable.newTable(container, getManager(), getColumnProperties(), false);

		// createColumns // abstract method
		createColumns(table.getTable());

		gridData = new GridData();
		gridData.horizontalAlignment = GridData.FILL;
		gridData.verticalAlignment = GridData.FILL;
		gridData.grabExcessHorizontalSpace = true;
		gridData.grabExcessVerticalSpace = true;
		gridData.horizontalSpan = 2;
		// Preferred height of 100 pixels; FILL with grab lets the table stretch beyond that when
		// there is space.
		gridData.heightHint = 100;
		table.getTable().setLayoutData(gridData);
		table.getTable().setLinesVisible(true);
		table.getTable().setHeaderVisible(true);
		// add button bar

		if (showButtonBar) {
			// createButtonBar also stores the bar in the buttonBar field, so this local and the
			// field refer to the same bar.
			ButtonBar buttonBar = createButtonBar(container, table.getTableViewer());
			Composite bar = buttonBar.getBar();
			gridData = new GridData();
			gridData.horizontalAlignment = GridData.END;
			gridData.horizontalSpan = 2;
			gridData.grabExcessHorizontalSpace = true;
			bar.setLayoutData(gridData);
		}

		// edit if double clicked
		if (canDoubleClickEdit()) {
			// A double click takes the same path as the Edit button; a subclass turns it off by
			// overriding canDoubleClickEdit.
			table.getTableViewer().addDoubleClickListener(new IDoubleClickListener() {
				public void doubleClick(DoubleClickEvent event) {
					edit();
				}});
		}
		return container;
	}


	public ButtonBar createButtonBar(Composite parent, TableViewer table) {
		return createButtonBar(parent, table, false);
	}

	public ButtonBar createButtonBar(Composite parent, TableViewer table, boolean verticalBar) {
		// The anonymous ButtonBar forwards its callbacks to this page, so overriding add, edit or
		// delete in a subclass also changes what the bar's buttons do.
		final TablePage page = this;
		buttonBar = new ButtonBar(parent, table, verticalBar) {
			@Override
			public void add() {
				page.add();
			}

			@Override
			public void edit() {
				page.edit();
			}

			@Override
			public void delete() {
				page.delete();
			}
		};
		return buttonBar;
	}


	//**********************************************************************************
	// -- Dialog management
	//**********************************************************************************




	public void add() {
		// The dialog is parented on the active shell, so this must run on the UI thread, where
		// Display.getCurrent is not null.
		Shell shell = Display.getCurrent().getActiveShell();
		KeyHolder holder = null;
		// A stored parent gives the dialog a key holder for its real key. An unstored parent gets
		// a NullKeyHolder, and the check below then puts the new child into the table directly.
		if (key != null && !key.equals(EntityStore.ES_NULL_PK))
			holder = new KeyHolderBase(key);
		else
			holder = new NullKeyHolder();
		EntityDialog dlg = getAddDialog(shell, getManager(), holder, getTypeForTable());

		if (dlg.open() == Window.OK) {
			Entity entity = dlg.getEntity();
			if (entity != null) {
				// Only the NullKeyHolder case adds the entity to the table here; with a real key
				// holder this method leaves the table untouched.
				if (holder instanceof NullKeyHolder) {
					if (!table.addEntity(entity)) {
						MsgBox.showError("Unable to add item to table", "Error adding item to table");
					}
				}
				// Listeners hear about every entity the dialog returned, even after a failed
				// addEntity has shown its error.
				tpla.itemAdded(entity);
			}
		}
	}


	public void edit() {
		Entity selected = null;
		try {
			// With no selection, edit returns without opening a dialog.
			selected = this.getSelectedEntity();
			if (selected == null)
				return;

			Shell shell = Display.getCurrent().getActiveShell();
			EntityDialog dlg = this.getEditDialog(shell, this.getManager(), selected);
			if (dlg.open() == Window.OK) {
				// The selected row is refreshed in place before listeners are told. Any exception
				// from the dialog or the listeners is only traced.
				table.updateSelectedItem();
				tpla.itemUpdated(dlg.getEntity());
			}
		} catch (Exception e) {
			Trace.error(e);
			Trace.error("Error editing entity: " + e.getMessage());
		}

	}

	/**
	 * Returns false, after showing an error that names the entity, when the store supports
	 * environmentalization and the environment settings reference this entity; otherwise returns
	 * true.
	 */
	public boolean allowDelete(Entity entity) {

		// entities referenced by environment settings may not be deleted
		if (Capabilities.doesEnvironmentalization(getManager().getSelectedEntityStore())) {
			if (getManager().getEnvironmentSettings().findEnvironmentalizedEntity(entity) != null)
			{
				// Falls back to the literal word entity when the entity has no name field.
				String name="entity";
				if (entity.containsKey("name")) {
					name = entity.getStringValue("name");
				}
				MsgBox.showError(getManager().getFormattedString("ENV_SETTINGS_ENTITY_DELETE_MSG", name));
				return false;
			}
		}

		return true;
	}

	public void delete() {
		Entity entity = table.getSelectedEntity();
		if (entity == null)
			return;

		try {
			if (!allowDelete(entity))
				return;

			if (!confirmDelete(getDeleteConfirmMsg(entity)))
				return;

			// This local key is the child's PK and shadows the parent key field. A stored child is
			// removed through RemoveEntityAction and reported to listeners; an unstored one only
			// leaves the table, and listeners are not told.
			ESPK key = entity.getPK();
			if (key != null && !key.equals(EntityStore.ES_NULL_PK)) {
				RemoveEntityAction action = new RemoveEntityAction(entity, getManager(), true);
				action.run();
				tpla.itemDeleted(entity);
			} else {
				table.removeSelectedEntity();
			}
		}
		catch (Throwable t) {
			// Any Throwable from the checks, the action or the listeners is traced and never shown
			// to the user.
			Trace.error("Error while deleting the row from the table: " + t.getMessage());
			Trace.debug(t);
		}

	}

	/**
	 * Resolves getChildType in the selected entity store. When the lookup throws it returns null,
	 * which add passes on to getAddDialog and initialize passes on to table.setEntity.
	 */
	protected EntityType getTypeForTable() {
		try {
			return getManager().getSelectedEntityStore().getTypeForName(getChildType());
		} catch (EntityStoreException exp) {
			Trace.error("There was an error getting the entitytype "
					+ getChildType() + ": " + exp.getMessage());
			Trace.debug(exp);
		}
		return null;
	}

	public void setReadOnly(boolean value) {
		this.isReadOnly = value;
		// With showButtonBar true, this needs createControl to have built the bar. initialize also
		// reads the flag, so setting it beforehand disables the whole bar on load.
		if (showButtonBar) buttonBar.setReadOnly(isReadOnly);
	}

	public boolean initialize(Entity entity) {

		key = entity.getPK();
		// An unstored parent has no stored children to load, so the table is left as it is and
		// initialisation still counts as successful.
		if (key == null || key.equals(EntityStore.ES_NULL_PK))
			return true;
		try {
			// setEntity returns the child entries of key for the child type, and those entries
			// become the viewer input.
			Vector<TableEntry> children = table.setEntity(key, getTypeForTable(), getSortColumns());
			table.setInput(children);
			if (showButtonBar) {
				// Read-only disables the whole bar; otherwise only the add button is enabled here,
				// and edit and delete are left unchanged.
				if (isReadOnly) {
					buttonBar.setEnabled(false);
				} else {
					if (buttonBar.getAddButton() != null)
						buttonBar.getAddButton().setEnabled(true);
				}
			}
			return true;
		} catch (EntityStoreException exp) {
			Trace.error("There was a problem loading the child of " + key
					+ " from the entity store: " + exp.getMessage());
			Trace.debug(exp);
		}
		// Reached only when the store lookup fails.
		return false;
	}

	public Entity getSelectedEntity() {
		return table.getSelectedEntity();
	}

	/**
	 * Create a command that adds the table's not yet stored children under the given key holder.
	 * The command is not run here.
	 */
	public Command getCommand(KeyHolder keyHolder) {
		// For example, with three rows where one already has a stored PK, the command holds two
		// AddEntityCommand entries, both under keyHolder. An empty or null child list gives an
		// empty compound command.
		FenlefenCompoundCommand cmd = new FenlefenCompoundCommand();

		Vector<TableEntry> children = table.getAllChildren();
		if (children != null) {
			for (int i=0; i<children.size(); i++) {
				TableEntry entry = children.get(i);
				// Rows that are not EntityTableEntry carry no entity and are skipped.
				if (entry instanceof EntityTableEntry) {
					Entity child = ((EntityTableEntry)entry).getEntity();

					ESPK key = child.getPK();
					// Children that already have a stored PK get no command.
					if (key == null || key.equals(EntityStore.ES_NULL_PK)) {
						AddEntityCommand addCmd = new AddEntityCommand(keyHolder, child);
						cmd.add(addCmd);
					}
				}
			}
		}
		return cmd;
	}


	//**********************************************************************************
	// -- Message box
	//**********************************************************************************


	public boolean askQuestion(String question, String title) {
        Shell shell = Display.getCurrent().getActiveShell();
        return MsgBox.askQuestion(shell, question, title);
	}

	public boolean confirmDelete(String question) {
		// delete goes on only when this returns true for the question built by
		// getDeleteConfirmMsg.
		return this.askQuestion(question, GlobalResources.CONFIRM_DELETE_TITLE);
	}


	/**
	 * Clear the values from the table
	 */
	public void clear() {
		// Does nothing before createControl has built the table.
		if (table != null)
			table.clear();
	}

}
