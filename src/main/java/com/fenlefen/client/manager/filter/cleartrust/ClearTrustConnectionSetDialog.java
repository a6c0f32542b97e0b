package com.fenlefen.client.manager.filter.cleartrust;

import com.fenlefen.client.manager.Manager;
import com.fenlefen.client.manager.actions.ManagerEntityAction;
import com.fenlefen.client.manager.attr.ComboAttribute;
import com.fenlefen.client.manager.commands.DeleteEntityCommand;
import com.fenlefen.client.manager.filter.url.URLSetDialog;
import com.fenlefen.client.manager.table.EntityChildrenTable;
import com.fenlefen.client.manager.ui.ButtonBar;
import com.fenlefen.client.manager.ui.ListEntityChildrenCombo;
import com.fenlefen.client.manager.util.MsgBox;
import com.fenlefen.client.manager.util.SWTUtil;
import com.fenlefen.es.ESPK;
import com.fenlefen.es.Entity;
import com.fenlefen.es.EntityStore;
import com.fenlefen.es.EntityStoreException;
import com.fenlefen.es.EntityType;
import com.fenlefen.trace.Trace;

import java.util.Collection;
import java.util.Vector;

import org.eclipse.jface.window.Window;
import org.eclipse.osgi.util.NLS;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.TableColumn;

/**
 * Displays a dialog with a Group box and a list of connections of children.
 * You can add a group name in the group box and then you add connections to
 * the list. The connections will be added to the connection set entity's
 * parent.
 */
public class ClearTrustConnectionSetDialog extends URLSetDialog implements
		ClearTrustConstants {

	/**
	 * Constructor.
	 * 
	 * @param parentShell
	 *            The window parent.
	 * @param manager
	 *            The main manager.
	 * @param entity
	 *            The entity, this dialog will work on the parent's of the
	 *            entity passed in. But only if the parent is a set Group, so
	 *            this should be the parent's URL set entity.
	 * @param groupName
	 *            The entity type name of the URL set group.
	 */
	public ClearTrustConnectionSetDialog(Shell parentShell, Manager manager,
			Entity entity, String groupName) {
		super(parentShell, CONNECTION_GROUP_DIALOG_TITLE, manager, entity,
				groupName);
	}

	/**
	 * Constructor.
	 * 
	 * @param parentShell
	 *            The window parent.
	 * @param manager
	 *            The main manager.
	 * @param entityType
	 *            The type to create.
	 * @param espk
	 *            The parent PK.
	 * @param groupName
	 *            The entity type name of the URL set group.
	 */
	public ClearTrustConnectionSetDialog(Shell parentShell, Manager manager,
			EntityType entityType, ESPK espk, String groupName) {
		super(parentShell, CONNECTION_GROUP_DIALOG_TITLE, manager, entityType,
				espk, groupName);
	}

	public ClearTrustConnectionSetDialog(Shell parentShell, Manager manager, Entity entity) {
		this(parentShell, manager, entity, CLEARTRUST_CONNECTION_GROUP_ENTITY);
	}

	public ClearTrustConnectionSetDialog(Shell parentShell, Manager manager, EntityType entityType, ESPK espk) {
		this(parentShell, manager, entityType, espk, CLEARTRUST_CONNECTION_GROUP_ENTITY);
	}

	public String getHelpID() {
		return "cleartrustpage.help";

	}

	/**
	 * Returns the child type that will be displayed in the URL table editor.
	 * 
	 * @return The entity type that will be displayed in the table editor.
	 */
	public String getChildType() {
		// This is the set type whose children the inherited table logic lists by name.
		return CONNECTIONSET_ENTITY;
	}

	/**
	 * Creates the dialog area returns the controlled create.
	 * 
	 * @param parent
	 *            is the widget the dialog will be added too.
	 */
	protected Control createDialogArea(Composite parent) {
		// The parent area is set to two columns: the name combo spans both, while the table and
		// the up/down buttons share a row.
		Composite contents = createSuperDialogArea(parent);
		GridLayout layout = new GridLayout();
		layout.numColumns = 2;
		contents.setLayout(layout);
		createTablePanel(contents);
		return contents;
	}

	/**
	 * Creates the table panel, with the group box and the connection list and
	 * the button bar.
	 * 
	 * @param contents
	 *            is the widget the panel is added too.
	 */
	protected void createTablePanel(Composite contents) {
		// Add Name field
		Label label = new Label(contents, SWT.NONE);
		label.setText(___2(CONNECTION_GROUP_DIALOG_NAME_LABEL));

		ListEntityChildrenCombo listEntityChildrenCombo = createCombo(contents,
				SWT.BORDER);
		urlAttr = new ComboAttribute(ClearTrustConstants.NAME_FIELD, listEntityChildrenCombo
				.getCombo(), true);
		// We don't have environmental sets setup for those sorts of things.
		urlAttr.setEnvironmentalizable(false);
		addAttribute(urlAttr);
		Combo combo = (Combo) urlAttr.getControl();
		combo.addSelectionListener(new SelectionListener() {

			public void widgetDefaultSelected(SelectionEvent e) {
			}

			public void widgetSelected(SelectionEvent e) {
				// Selecting another set name reloads the table so it shows that set's connections.
				refresh();
			}
		});
		listEntityChildrenCombo.setLayoutData(SWTUtil.getHorizontalSpanGrid(2));

		// Column field names must match the order addColumns creates the columns in: server, port,
		// priority.
		table = EntityChildrenTable.newTable(contents, SWT.SINGLE
				| SWT.FULL_SELECTION | SWT.BORDER, manager, new String[] {
				SERVER_FIELD, PORT_FIELD, PRIOR_FIELD }, false);
		// The number passed is the column index given special handling by the label provider; with
		// the field list above, index 2 is priority.
		table.setLabelProvider(new URLSetTableLabelProvider(table, 2));
		addColumns(table);
		// The table takes one grid column, leaving the second of the two layout columns for the
		// up/down buttons.
		GridData grid = getFillSpanGrid(1);
		// A fixed height hint keeps the table from collapsing when the set is empty.
		grid.heightHint = 100;
		table.getTable().setLayoutData(grid);
		table.getTable().setHeaderVisible(true);
		addButtonBar(contents);
		// Must run after the table and buttons exist, since loading the entity fills them.
		initialize(getEntity());
	}

	/**
	 * Adds the up/down buttons and the button bar with add, edit and delete
	 * functionality to the panel.
	 * 
	 * @param contents
	 *            , layout to add the button bar to.
	 */
	private void addButtonBar(Composite contents) {
		// Created before the button bar so it sits in the grid cell beside the table, with the bar
		// on the next row.
		getUpDownButton(contents);
		ButtonBar bbar = new ButtonBar(contents, table.getTableViewer()) {

			public void add() {
				addConnection();
			}

			public void edit() {
				editConnection();
			}

			public void delete() {
				deleteConnection();
			}

		};
		org.eclipse.swt.widgets.Composite composite = bbar.getBar();
		GridData data = new GridData();
		// Right-aligned in its single cell and grabbing spare width, which pushes the bar to the
		// dialog's right edge.
		data.horizontalAlignment = GridData.END;
		data.grabExcessHorizontalSpace = true;
		data.horizontalSpan = 1;
		composite.setLayoutData(data);
	}

	/**
	 * Will add the columns to the table.
	 * 
	 * @param table
	 *            The table to add the column to.
	 */
	protected void addColumns(EntityChildrenTable table) {
		TableColumn column = new TableColumn(table.getTable(), SWT.LEFT);
		column.setText(___2(CONNECTION_GROUP_DIALOG_COLUMN_SERVER));
		column.setWidth(150);
		column = new TableColumn(table.getTable(), SWT.LEFT);
		column.setText(___2(CONNECTION_GROUP_DIALOG_COLUMN_PORT));
		column.setWidth(100);
		
		column = new TableColumn(table.getTable(), SWT.LEFT);
		column.setText(___2(CONNECTION_GROUP_DIALOG_COLUMN_PRIORITY));
		column.setWidth(100);
	}

	/**
	 * Gets called by the button bar when the add button gets hit. This will
	 * create a connection entity in the set named in the name attribute.
	 * If the name already exists it will just add it to the set, otherwise it
	 * creates a new set with that name.
	 * 
	 * @return True if successful.
	 */
	private boolean addConnection() {
		Trace.debug("ConnectionSetDialog.addConnection");
		try {
			String name = urlAttr.getDisplayText();
			if (name == null || name.length() <= 0) {
				return MsgBox.showError(
						___2(CONNECTION_GROUP_DIALOG_ERROR_ENTER_GROUP),
						___2(CONNECTION_GROUP_DIALOG_ERROR_TITLE));
			}

			// An existing set with this name is reused; a new one is created only when no key is
			// found, so typing an existing name appends to that set.
			ESPK parent = getUrlSetKey(name);
			if (parent == null) {
				// No set with that name yet, create one.
				parent = createGroup(name);
			}
			// createGroup can also yield null, in which case nothing is added and false is
			// returned without opening the connection dialog.
			if (parent == null) {
				return false;
			}
			EntityStore es = getManager().getSelectedEntityStore();
			EntityType type = es.getTypeForName(CONNECTIONSET_MEMBER_ENTITY);
			ClearTrustConnectionDialog dialog = new ClearTrustConnectionDialog(
					getShell(), getManager(), type, parent);
			int result = dialog.open();
			// The table is reloaded only on OK, so a cancelled add leaves the shown rows
			// unchanged.
			if (result == Window.OK) {
				Vector urlset = getTableChildren(parent);
				table.setInput(urlset);
			}
		} catch (EntityStoreException exp) {
			Trace.error("Unable show the Connection set add dialog: "
					+ exp.getMessage());
			Trace.debug(exp);
		}
		// Reached both on success and after a logged EntityStoreException, so true does not prove
		// that a connection was added.
		return true;
	}

	/**
	 * Invoked from the button bar when the edit button is pressed. It gets the
	 * selected connection entity and opens a
	 * {@link ClearTrustConnectionDialog} to edit the entity.
	 * 
	 * @return True if successful.
	 */
	private boolean editConnection() {
		// Editing requires a group to be chosen first; without one the user sees the same error as
		// an empty name on add.
		boolean value = hasGroup();
		if (value == false) {
			return MsgBox.showError(
					___2(CONNECTION_GROUP_DIALOG_ERROR_ENTER_GROUP),
					___2(CONNECTION_GROUP_DIALOG_ERROR_TITLE));
		}
		Entity e = table.getSelectedEntity();
		if (e == null) {
			return false;
		}
		ClearTrustConnectionDialog dialog = new ClearTrustConnectionDialog(
				getShell(), getManager(), e);
		// The result is ignored and the table is not reloaded here, unlike add.
		dialog.open();
		return true;
	}

	/**
	 * Invoked from the button bar where the delete button is pressed. It will
	 * delete the selected connection and refresh the dialog.
	 */
	private void deleteConnection() {
		Entity e = table.getSelectedEntity();
		if (e == null) {
			return;
		}
		ESPK pkey = e.getPK();
		// A row without a stored key, or with the store's null key, has nothing persisted to
		// delete, so it is skipped silently.
		if (pkey == null || pkey.equals(EntityStore.ES_NULL_PK)) {
			return;
		}
		new DeleteConnectionAction(manager, manager.getSelectedEntityStore(), e)
				.run();
		// Runs even when the user declines the confirmation, since the action's result is not
		// checked; the refresh is harmless then.
		refresh();
	}

	/**
	 * This will return the table children children given the parent entity
	 * key.
	 * 
	 * @param parent
	 *            The URL set's parent entity key.
	 * @return The vector of children that are displayed in the table.
	 * @throws EntityStoreException,
	 *             thrown if unable to set the entity.
	 */
	public Vector getTableChildren(ESPK parent) throws EntityStoreException {
		// The field order here differs from the table's column order of server, port, priority;
		// keep each list consistent with its own use.
		return table.setEntity(parent, CONNECTIONSET_MEMBER_ENTITY, new String[] {
				PRIOR_FIELD, PORT_FIELD, SERVER_FIELD});
	}

	/**
	 * Returns the group entity to be added to.
	 * 
	 * @return The group entity.
	 * @throws EntityStoreException
	 */
	public Entity getURLGroup() throws EntityStoreException {
		EntityStore eStore = getManager().getSelectedEntityStore();
		ESPK root = eStore.getRootPK();

		EntityType setGroup = eStore
				.getTypeForName(CONNECTIONSET_GROUP_ENTITY);
		// The store must hold exactly one ConnectionSetGroup under the root; zero or several is
		// treated as misconfiguration and yields null rather than picking one.
		Collection<ESPK> groups = eStore.listChildren(root, setGroup);
		if (groups.size() > 1 || groups.size() == 0) {
			Trace.error("The entity store is misconfigured for the group "
					+ "setGroup there are " + groups.size()
					+ " of this group in the entity store");
			return null;
		}
		// The root variable is reused as the single group's key, so the second lookup searches
		// beneath that group instead of the store root.
		root = groups.iterator().next();
		EntityType group = eStore.getTypeForName(groupName);
		groups = eStore.listChildren(root, group);
		// The same exactly-one rule applies to the groupName type beneath the group; callers must
		// handle a null return.
		if (groups.size() > 1 || groups.size() == 0) {
			Trace.error("The entity store is misconfigured for the group "
					+ groupName + " there are " + groups.size()
					+ " of this group in the entity store");
			return null;
		}
		return eStore.getEntity(groups.iterator().next());
	}
	/**
	 * An action to delete a connection
	 */
	private class DeleteConnectionAction extends ManagerEntityAction {
		public DeleteConnectionAction(Manager manager, EntityStore entityStore,
				Entity e) {
			super(manager, entityStore, e, null);
			this.setText("Delete");
		}

		/**
		 * The server value names the connection in the prompt; a decline returns false and nothing
		 * is deleted.
		 */
		protected boolean confirmAndDelete() {
			String target = entity.getStringValue(SERVER_FIELD);
			boolean response = MsgBox.askQuestion(NLS.bind(
					"Are you sure you want to delete the Connection : ''{0}''?",
					target), "Confirm Delete Connection");
			if (!response) {
				return false;
			}
			try {
				DeleteEntityCommand command = new DeleteEntityCommand(entity
						.getPK());
				manager.execute(command);
				return true;
			} catch (Throwable t) {
				Trace
						.error(
								"Error while deleting the Connection Group: "
										+ target, t);
				MsgBox.showError(NLS.bind(
						"There was an error deleting the Connection: {0}", t
								.getMessage()), "Connection Group Error");
				return false;
			}
		}

		protected void runAction() {
			confirmAndDelete();
		}
	}
}
