package com.fenlefen.client.manager.filter.url;

import com.fenlefen.client.manager.ESUtil;
import com.fenlefen.client.manager.EntityComboDialog;
import com.fenlefen.client.manager.GlobalResources;
import com.fenlefen.client.manager.Manager;
import com.fenlefen.client.manager.attr.ComboAttribute;
import com.fenlefen.client.manager.commands.AddEntityCommand;
import com.fenlefen.client.manager.commands.DeleteEntityCommand;
import com.fenlefen.client.manager.commands.EditFieldCommand;
import com.fenlefen.client.manager.commands.KeyHolderBase;
import com.fenlefen.client.manager.table.EntityChildrenTable;
import com.fenlefen.client.manager.table.EntityTableLabelProvider;
import com.fenlefen.client.manager.ui.ButtonBar;
import com.fenlefen.client.manager.ui.ListEntityChildrenCombo;
import com.fenlefen.client.manager.util.MsgBox;
import com.fenlefen.client.manager.util.SWTUtil;
import com.fenlefen.es.ESPK;
import com.fenlefen.es.Entity;
import com.fenlefen.es.EntityStore;
import com.fenlefen.es.EntityStoreException;
import com.fenlefen.es.EntityType;
import com.fenlefen.es.Value;
import com.fenlefen.trace.Trace;

import java.util.Collection;
import java.util.Vector;

import org.eclipse.jface.window.Window;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.TableColumn;

/**
 *  pop-up for editing a URL Match Set entity
 */
public class URLSetDialog extends EntityComboDialog implements URLConstants
{
	private static final String URL_ATTR_DISP_NAME = "URL_ATTR_DISP_NAME"; //NOTRANS

	protected String groupName; //group type for the URL match filter

	protected ComboAttribute urlAttr = null;
	protected EntityChildrenTable table = null;

	/**
	 *  Constructor used from an existing entity
	 *
	 *@param  parentShell	the parent shell
	 *@param  manager			the manager object
	 *@param  entity			the url mech entity
	 */

	public URLSetDialog(Shell parentShell, Manager manager, Entity entity)
	{
		super(parentShell, "URL_SET_DIALOG_TITLE", manager, entity); //NOTRANS
		// The group type is taken from the type name of the parent entity and is later used by
		// getURLGroup to find the group that holds the sets.
		setGroupTypeName(entity.getParentPK());
	}

	/**
	 *  Constructor for adding an URL Set
	 *
	 *@param  parentShell	the parent shell
	 *@param  manager			the manager object
	 *@param  type				the type of the new entity
	 *@param  parentKey		the key of the parent entity
	 */

	public URLSetDialog(Shell parentShell, Manager manager, EntityType type, ESPK parentKey)
	{
		super(parentShell, "URL_SET_DIALOG_TITLE", manager, type, parentKey); //NOTRANS
		setGroupTypeName(parentKey);
	}

	private void setGroupTypeName(ESPK parentPK)
	{
		EntityStore es = manager.getSelectedEntityStore();
		try
		{
			groupName = es.getEntity(parentPK).getType().getName();
		}
		catch (EntityStoreException ese)
		{
			// On failure groupName stays null and the dialog still opens.
			Trace.error("Unable to determine parent type for entity " + entity, ese);
		}
	}

	/**
	 *  Contructor for passing in the title, entity and Group that holds the set.
	 *
	 *@param  parentShell	the parent shell
	 *@param  title				the dialog title
	 *@param  manager			the manager object
	 *@param  entity			the url mech entity
	 *@param  groupName		the group name
	 */

	public URLSetDialog(Shell parentShell, String title, Manager manager, Entity entity, String groupName)
	{
		super(parentShell, title, manager, entity); //NOTRANS
		this.groupName = groupName;
	}

	/**
	 *  Contructor used to add a url dialog
	 *
	 *@param  parentShell	the parent shell
	 *@param  title				the dialog title
	 *@param  manager			the manager object
	 *@param  type				the type of the new entity
	 *@param  parentKey		the key of the parent entity
	 *@param  groupName		the group name
	 */

	public URLSetDialog(Shell parentShell, String title, Manager manager, EntityType type, ESPK parentKey, String groupName)
	{
		super(parentShell, title, manager, type, parentKey); //NOTRANS
		this.groupName = groupName;
	}

	/**
	 *  get the help topic to open
	 *
	 *@return    The helpID value
	 */
	@Override
	public String getHelpID()
	{
		return "url_group.help"; //NOTRANS
	}

	/**
	 *  Allow compositions to handle Super.CreateDialogArea
	 *
	 *@param  parent	the parent of this composite
	 *@return         the newly created group
	 */
	protected Composite createSuperDialogArea(Composite parent)
	{
		// Subclasses can build the base dialog area through this method while still providing
		// their own layout.
		return (Composite) super.createDialogArea(parent);
	}

	/**
	 *  Create the composite for the top level of this dialog
	 *
	 *@param  parent	the parent of this composite
	 *@return         the newly created group
	 */
	@Override
	protected Control createDialogArea(Composite parent)
	{
		Composite composite =
			createSuperDialogArea(parent);

		GridLayout layout = new GridLayout();
		layout.numColumns = 2;
		composite.setLayout(layout);

		createTablePanel(composite);

		return composite;
	}

	/**
		@param  composite	The parent composite
	 */
	protected void createTablePanel(Composite composite)
	{
		Label label = new Label(composite, SWT.NONE);
		label.setText(___2("URL_SET_DIALOG_NAME_LABEL")); //NOTRANS

		ListEntityChildrenCombo combo = createCombo(composite, SWT.BORDER);
		// The third argument to ComboAttribute is true; the set name entered here is also the name
		// used to look up the set in refresh() and getUrlSetKey().
		urlAttr = new ComboAttribute("name", combo.getCombo(), true); //NOTRANS
		urlAttr.setEnvironmentalizable(false);         
		addAttribute(urlAttr);
		urlAttr.setDisplayName(___2(URL_ATTR_DISP_NAME)); 
		Combo urlCombo = (Combo) urlAttr.getControl();
		// Choosing a different set name reloads the table with that set's members.
		urlCombo.addSelectionListener(
			new SelectionListener()
			{
				@Override
				public void widgetDefaultSelected(SelectionEvent e)
				{
				}

				@Override
				public void widgetSelected(SelectionEvent e)
				{
					refresh();
				}
			}
			);

		// Pressing Enter in the combo also reloads the table, so a typed name that matches an
		// existing set shows its members.
		combo.addListener(SWT.DefaultSelection,
			new Listener()
			{
				@Override
				public void handleEvent(Event e)
				{
					refresh();
					Trace.debug(e.widget + " - Default Selection");
				}
			}
			);
		combo.setLayoutData(SWTUtil.getHorizontalSpanGrid(2));

		// The property names are "URL" and "priority", in the same order as the two columns
		// created below.
		table = EntityChildrenTable.newTable(composite, SWT.BORDER | SWT.SINGLE | SWT.FULL_SELECTION, manager, new String[] { "URL", "priority" }, false); //NOTRANS
		table.setLabelProvider(new URLSetTableLabelProvider(table));

		TableColumn column;
		column = new TableColumn(table.getTable(), SWT.LEFT);
		column.setText(___2("URL_SET_DIALOG_COLUMN_URL")); //NOTRANS
		column.setWidth(300);

		column = new TableColumn(table.getTable(), SWT.LEFT);
		column.setText(___2("URL_SET_DIALOG_COLUMN_PRIORITY")); //NOTRANS
		column.setWidth(50);

		GridData data = new GridData();
		data.horizontalAlignment = GridData.FILL;
		data.verticalAlignment = GridData.FILL;
		data.grabExcessHorizontalSpace = true;
		data.grabExcessVerticalSpace = true;
		data.horizontalSpan = 1;
		data.heightHint = 100;

		table.getTable().setLayoutData(data);
		table.getTable().setHeaderVisible(true);

		getUpDownButton(composite);

		ButtonBar buttonBar = new ButtonBar(composite, table.getTableViewer()) {
			@Override
			public void add() {
				addURL();
			}

			@Override
			public void edit() {
				editURL();
			}

			@Override
			public void delete() {
				deleteURL();
			}
		};

		Composite bar = buttonBar.getBar();
		data = new GridData();
		data.horizontalAlignment = GridData.END;
		data.grabExcessHorizontalSpace = true;
		data.horizontalSpan = 1;
		bar.setLayoutData(data);

		// This runs last because initialize calls refresh(), which needs both urlAttr and the
		// table to exist.
		initialize(getEntity());
	}

	/**
	 *  gets the Buttons up, down
	 *
	 *@param  parent  the composite to create tha buttons on
	 *@return         the newly created group
	 */
	protected Composite getUpDownButton(Composite parent)
	{
		Composite composite = new Composite(parent, SWT.NULL);
		GridData data = new GridData();
		data.horizontalAlignment = GridData.FILL;
		data.verticalAlignment = GridData.CENTER;
		data.grabExcessHorizontalSpace = true;
		data.grabExcessVerticalSpace = true;

		composite.setLayoutData(data);

		GridLayout layout = new GridLayout();
		layout.numColumns = 1;
		composite.setLayout(layout);

		// The level passed here is the priority at which the button gets disabled: up is disabled
		// for 1 (already highest) and down for 3 (already lowest), matching the limits in up() and
		// down().
		Button button = createPriorityButton(composite, 1);
		button.setText(GlobalResources.BUTTON_UP);
		data = new GridData();
		data.horizontalAlignment = GridData.FILL;
		button.setLayoutData(data);

		button.addSelectionListener(
			new SelectionAdapter()
			{
				@Override
				public void widgetSelected(SelectionEvent event)
				{
					up();
				}
			}
			);

		button = createPriorityButton(composite, 3);
		button.setText(GlobalResources.BUTTON_DOWN);
		data = new GridData();
		data.horizontalAlignment = GridData.FILL;
		button.setLayoutData(data);

		button.addSelectionListener(
			new SelectionAdapter()
			{
				@Override
				public void widgetSelected(SelectionEvent event)
				{
					down();
				}
			}
			);

		return composite;
	}

	private void up()
	{
		Entity entity = table.getSelectedEntity();
		if (entity == null)
		{
			return;
		}

		// Priority runs 1 (high) to 3 (low); "up" means a smaller number. A value of 0 counts as
		// unset, so pressing up jumps straight to 1 (high) instead of going below the range, and
		// an entity already at 1 is left unchanged.
		int selectedLevel = entity.getIntegerValue("priority"); //NOTRANS
		int newLevel;
		if (selectedLevel == 0)         
		{
			newLevel = 1;
		}
		else if (selectedLevel == 1)         
		{
			return;
		}
		else
		{
			newLevel = selectedLevel - 1;
		}

		String level = Integer.toString(newLevel);
		setPriority(entity, level);
	}

	/**
	 *  move down
	 */
	protected void down()
	{
		Entity entity = table.getSelectedEntity();
		if (entity == null)
		{
			return;
		}
		// Mirror of up(): an unset priority of 0 jumps straight to 3 (low), an entity already at 3
		// is left unchanged, and any other value moves one step toward 3, e.g. 2 becomes 3.
		int selectedLevel = entity.getIntegerValue("priority"); //NOTRANS
		int newLevel;
		if (selectedLevel == 0)         
		{
			newLevel = 3;
		}
		else if (selectedLevel == 3)         
		{
			return;
		}
		else
		{
			newLevel = selectedLevel + 1;
		}

		String level = Integer.toString(newLevel);
		setPriority(entity, level);
	}

	protected void setPriority(Entity entity, String level)
	{
		try
		{
			EditFieldCommand cmd = new EditFieldCommand(entity, "priority", level);  //NOTRANS
			executeCommand(cmd);

			refresh();
			table.selectItem(entity);
		}
		catch (Throwable t)
		{
			Trace.error("Error while setting the prority of the the entity");         
			Trace.debug(t);
			MsgBox.showError(___3("URL_SET_DIALOG_ERROR_SETTING_PRIORITY", t), ___2("URL_SET_DIALOG_ERROR_TITLE")); 
		}
	}

	private boolean addURL()
	{
		try
		{
			String name = urlAttr.getDisplayText();
			if (name == null || name.length() <= 0)
			{
				return MsgBox.showError(___2("URL_SET_DIALOG_ERROR_ENTER_GROUP"), ___2("URL_SET_DIALOG_ERROR_TITLE"));
			}

			// A name typed into the combo that matches no existing set creates a new set here, so
			// adding a URL is also how a new set comes into being. If createGroup fails it returns
			// null, and that null is passed on as the parent key of the new member.
			ESPK parentKey = getUrlSetKey(name);
			if (parentKey == null)
			{
				parentKey = createGroup(name);
			}

			EntityStore store = getManager().getSelectedEntityStore();
			EntityType type = store.getTypeForName("UrlSetMember");  //NOTRANS

			URLDialog dlg = new URLDialog(getShell(), getManager(), type, parentKey);
			// A return code of 0 from open() means the member dialog was confirmed; only then is
			// the table reloaded from the store so the new member appears.
			if (dlg.open() == Window.OK)
			{
				// reload the members of the set
				Vector children = getTableChildren(parentKey);
				table.setInput(children);
			}
		}
		catch (EntityStoreException exp)
		{
			Trace.error("Unable show the URL add dialog: " + exp.getMessage()); 
			Trace.debug(exp);
		}

		return true;
	}

	private boolean editURL()
	{
		if (!hasGroup())
		{
			return MsgBox.showError(___2("URL_SET_DIALOG_ERROR_ENTER_GROUP"), ___2("URL_SET_DIALOG_ERROR_TITLE"));
		}

		Entity selected = table.getSelectedEntity();
		if (selected == null)
		{
			return false;
		}

		URLDialog dlg = new URLDialog(getShell(), getManager(), selected);
		dlg.open();

		return true;
	}

	private void deleteURL()
	{
		Entity entity = table.getSelectedEntity();
		if (entity == null)
		{
			return;
		}

		String url = entity.getStringValue("URL"); //NOTRANS
		if (!confirmDelete(___3("URL_SET_DIALOG_DELETE_ARE_SURE", url))) //NOTRANS
		{
			return;
		}

		try
		{
			ESPK key = entity.getPK();
			// An entity that has no key, or only the null key, is only held in memory and there is
			// nothing to delete from the store, so this returns before running any command.
			if (key == null || key.equals(EntityStore.ES_NULL_PK))
			{
				return;
			}

			DeleteEntityCommand cmd = new DeleteEntityCommand(key);
			executeCommand(cmd);

			refresh();
		}
		catch (Throwable t)
		{
			Trace.error("Error while deleting the URL: " + url); 
			Trace.debug(t);
			MsgBox.showError(___3("URL_SET_DIALOG_ERROR_DELETING", t.getMessage()), ___2("URL_SET_DIALOG_ERROR_TITLE")); 
		}
	}

	public ESPK createGroup(String name)
	{
		Trace.debug("URLSetDialog.createGroup for name " + name); 
		try
		{
			Trace.debug("URLSetDialog.createGroup for type" + getType()); 
			Entity entity = new Entity(getType());
			entity.setStringField("name", name); //NOTRANS

			ESPK parentKey = getParentKey();
			EntityStore store = getManager().getSelectedEntityStore();

			AddEntityCommand cmd = new AddEntityCommand(parentKey, entity);
			executeCommand(cmd);

			// The command assigns the key when it runs, so it can only be read after
			// executeCommand. The entity built above is replaced by the one read back from the
			// store so that later edits apply to the stored copy.
			ESPK key = cmd.getPK();

			// get a real proxy to this entity.
			entity = store.getEntity(key);

			setEntity(entity);

			return key;
		}
		catch (Throwable exp)
		{
			Trace.error("Unable create the group " + name + ": " + exp.getMessage()); 
			Trace.debug(exp);
		}

		return null;
	}

	public ESPK createGroup()
	{
		Trace.debug("URLSetDialog.createGroup()"); 

		Value value = urlAttr.getCurrentValue();
		if (value == null)
		{
			return null;
		}

		String name = value.getData();

		if (name != null)
		{
			// An existing set with this name is reused. Only when none is found is a new one
			// created, using the text shown in the combo.
			ESPK key = getUrlSetKey(name);
			if (key != null && !key.equals(EntityStore.ES_NULL_PK))
			{
				return key;
			}
		}

		return createGroup(urlAttr.getDisplayText());
	}

	public boolean hasGroup()
	{
		Value value = urlAttr.getCurrentValue();
		if (value == null)
		{
			return false;
		}

		String name = value.getData();

		if (name != null)
		{
			ESPK key = getUrlSetKey(name);
			if (key != null && !key.equals(EntityStore.ES_NULL_PK))
			{
				return true;
			}
		}

		return false;
	}

	@Override
	public boolean initialize(Entity entity)
	{
		if (!super.initialize(entity))
		{
			return false;
		}

		refresh();

		return true;
	}

	/**
		@return the match set group entity in this Entity Store
	 */
	public Entity getURLGroup() throws EntityStoreException
	{
		EntityStore store = getManager().getSelectedEntityStore();

		ESPK rootPK = store.getRootPK();
		EntityType setGroup = store.getTypeForName("UrlSetGroup");  //NOTRANS
		// The store must hold exactly one UrlSetGroup under its root, and that group must hold
		// exactly one child of the groupName type. With any other count this logs an error and
		// returns null, and callers that go on to call getPK() on the result will then throw.
		Collection<ESPK> groups = store.listChildren(rootPK, setGroup);
		if (groups.size() != 1)
		{
			Trace.error("The entity store is misconfigured for the group setGroup there are " + groups.size() + " of this group in the entity store"); //NOTRANS
			return null;
		}

		rootPK = groups.iterator().next();

		// groupName comes from the parent entity's type or from a constructor argument. If
		// setGroupTypeName could not read the parent it stays null.
		EntityType group = store.getTypeForName(groupName);
		groups = store.listChildren(rootPK, group);
		if (groups.size() != 1)
		{
			Trace.error("The entity store is misconfigured for the group " + groupName + " there are " + groups.size() + " of this group in the entity store"); //NOTRANS
			return null;
		}

		return store.getEntity(groups.iterator().next());
	}

	/**
		@param  parentKey   the key of the URLSet
		@return The children of the the key object
	 */
	public Vector getTableChildren(ESPK parentKey) throws EntityStoreException
	{
		return table.setEntity(parentKey, "UrlSetMember", new String[] { "priority", "URL" }); //NOTRANS
	}

	/**
	 *  refresh the table for a new value set
	 */
	public void refresh()
	{
		Entity group;
		try
		{
			Value value = urlAttr.getCurrentValue();
			// An empty or missing name means no set is chosen, so the table is cleared rather than
			// left showing the members of the previous set.
			if (value == null || value.getData() == null || value.getData().length() <= 0)
			{

				// set to a empty table

				table.setInput(new Vector());
				return;
			}

			group = getURLGroup();

			EntityStore store = getManager().getSelectedEntityStore();

			EntityType type = store.getTypeForName(getChildType());

			Collection<ESPK> keys = ESUtil.getEntities(store, group.getPK(),
				new String[] { "name" }, new String[] { value.getData() }, type); //NOTRANS

			if (keys == null || keys.size() == 0)
			{
				// set to a empty table

				table.setInput(new Vector());
				return;
			}

			ESPK pk = keys.iterator().next();
			Vector children = getTableChildren(pk);

			// now reget the entity so it is sync with the store.
			Entity entity = store.getEntity(pk);
			setEntity(entity);
			// now set the table
			table.setInput(children);
		}
		catch (EntityStoreException exp)
		{
			Trace.error("There was a problem refreshing the table: " + exp); 
			Trace.debug(exp);
		}

		return;
	}

	public String getChildType()
	{
		return "UrlSet"; //NOTRANS
	}

	/**
		@param  name  the name of the URLSet
		@return The key value
	 */
	public ESPK getUrlSetKey(String name)
	{
		try
		{
			Entity group = getURLGroup();

			EntityStore store = getManager().getSelectedEntityStore();

			EntityType type = store.getTypeForName(getChildType());

			Collection<ESPK> keys = ESUtil.getEntities(store, group.getPK(),
				new String[] { "name" }, new String[] { name }, type); //NOTRANS

			if (keys == null || keys.size() == 0)
			{
				return null;
			}

			return keys.iterator().next();
		}
		catch (EntityStoreException exp)
		{
			Trace.error("There was a problem getUrlSetKey for name " + name + ": " + exp); 
			Trace.debug(exp);
		}

		return null;
	}

	/**
	 *  Finish has been pressed, add entity if necessary
	 *
	 *@param  entity				the entity to check
	 *@return								true if ok to continue
	 */
	@Override
	public boolean performFinish(Entity entity)
	{
		if (!super.performFinish(entity))
		{
			return false;
		}

		// A URL set with no members is refused, both here and in okPressed.
		int count = table.getTable().getItemCount();
		if (count <= 0)
		{
			return MsgBox.showError(___2("URL_SET_DIALOG_ERROR_ADD_URL"), ___2("URL_SET_DIALOG_ERROR_TITLE"));
		}

		return true;
	}

	/**
	 * Checks that the set holds at least one URL, then stores the key of the selected set.
	 */
	@Override
	protected void okPressed()
	{
		Trace.debug("OK pressed in the URL Set/Connection Group Dialog"); 

		startWaitCursor();

		// The table is reloaded before counting so the check sees the members that are stored now
		// for the selected name, not a stale list.
		refresh();

		int count = table.getTable().getItemCount();
		if (count <= 0)
		{
			stopWaitCursor();
			MsgBox.showError(___2("URL_SET_DIALOG_ERROR_ADD_URL"), ___2("URL_SET_DIALOG_ERROR_TITLE"));
			return;
		}

		Value value = urlAttr.getCurrentValue();
		if (value == null)
		{
			startWaitCursor();
			return;
		}

		String name = value.getData();

		// The key holder carries the chosen set's key back to the caller. getUrlSetKey returns
		// null when no set has this name.
		setKeyHolder(new KeyHolderBase(getUrlSetKey(name)));

		stopWaitCursor();

		super.okayPressed();
	}

	/**
	 * The listener is added to the table, not the button, so it must be created after
	 * createTablePanel has built the table; calling this before that would throw a
	 * NullPointerException on this.table. The button starts disabled until a single row is
	 * selected.
	 */
	protected Button createPriorityButton(Composite parent, int level)
	{
		Button button = new Button(parent, SWT.PUSH);
		EntityChildrenTable table = this.table;

		table.getTable().addSelectionListener(
			new SelectionListener()
			{
				@Override
				public void widgetDefaultSelected(SelectionEvent e)
				{
				}

				@Override
				public void widgetSelected(SelectionEvent e)
				{
					// Priority moves act on one entity only, so any selection other than exactly
					// one row disables the button.
					if (table.getTable().getSelectionCount() != 1)
					{
						//Selecting multiple items
						button.setEnabled(false);
						return;
					}

					Entity entity = table.getSelectedEntity();
					if (entity == null)
					{
						button.setEnabled(false);
						return;
					}

					int selectedLevel = entity.getIntegerValue("priority"); //NOTRANS
					if (selectedLevel == level)
					{
						button.setEnabled(false);
					}
					else
					{
						button.setEnabled(true);
					}
				}
			}
			);

		button.setEnabled(false);

		return button;
	}

	public class URLSetTableLabelProvider extends EntityTableLabelProvider
	{
		private static final String LEVEL_HIGH = "LEVEL_HIGH"; //NOTRANS
		private static final String LEVEL_MEDIUM = "LEVEL_MEDIUM"; //NOTRANS
		private static final String LEVEL_LOW = "LEVEL_LOW"; //NOTRANS

		/**
		 * Column 1 is "priority" in the column list passed to EntityChildrenTable.newTable, so by
		 * default only that column gets its numeric value turned into a level label.
		 */
		private int colIndex = 1;

		/**
		 *  Constructor for the URLSetTableLabelProvider object
		 *
		 *@param  tableViewer  the table viewer
		 */
		public URLSetTableLabelProvider(EntityChildrenTable tableViewer)
		{
			super(tableViewer);
		}

		/**
		 *  Constructor for the Level provider
		 *
		 *@param  tableViewer  the table viewer
		 *@param  index        the column number
		 */
		public URLSetTableLabelProvider(EntityChildrenTable tableViewer, int index)
		{
			super(tableViewer);
			colIndex = index;
		}

		/**
		 *  Return the text for the cell in the class column
		 *
		 *@param  element       themap item to return the value for
		 *@param  column_index  the index to return the value for
		 *@return               the label for the text
		 */
		@Override
		public String getColumnText(Object element, int column_index)
		{
			if (column_index == colIndex)
			{

				String value = super.getColumnText(element, column_index);
				if (value != null && value.length() > 0)
				{

					// Maps the stored priority to a label, e.g. "2" shows as medium. Any number
					// outside 1 to 3, including 0, shows as low. A value that is not a number
					// makes parseInt throw NumberFormatException.
					switch (Integer.parseInt(value))
					{
					case 1:
						return URLSetDialog.this.___2(LEVEL_HIGH);
					case 2:
						return URLSetDialog.this.___2(LEVEL_MEDIUM);
					case 3:
						return URLSetDialog.this.___2(LEVEL_LOW);
					default:
						return URLSetDialog.this.___2(LEVEL_LOW);
					}
				}
				else
				{
					// treat as LOW
					return URLSetDialog.this.___2(LEVEL_LOW);
				}
			}
			else
			{
				return super.getColumnText(element, column_index);
			}
		}
	}
}
