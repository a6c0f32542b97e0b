package com.fenlefen.client.manager.filter.contentfiltering;

import com.fenlefen.client.manager.ESUtil;
import com.fenlefen.client.manager.EntityDialog;
import com.fenlefen.client.manager.Manager;
import com.fenlefen.client.manager.ReferenceCount;
import com.fenlefen.client.manager.attr.ButtonAttribute;
import com.fenlefen.client.manager.attr.CheckedTableAttribute;
import com.fenlefen.client.manager.attr.TextAttribute;
import com.fenlefen.client.manager.filter.TablePage;
import com.fenlefen.client.manager.table.EntityChildrenTable;
import com.fenlefen.client.manager.ui.ButtonBar;
import com.fenlefen.client.manager.util.MsgBox;
import com.fenlefen.client.manager.util.SWTUtil;
import com.fenlefen.client.manager.wizard.FenlefenPage;
import com.fenlefen.es.ESPK;
import com.fenlefen.es.Entity;
import com.fenlefen.es.EntityStore;
import com.fenlefen.es.EntityType;
import com.fenlefen.es.KeyHolder;
import com.fenlefen.trace.Trace;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.TabFolder;
import org.eclipse.swt.widgets.TabItem;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;

/**
 *	The Threatening Content filter page. It holds the MIME types to scan
 *	and the set of threat regular expressions to filter against.
 */
public class ThreateningContentPage extends FenlefenPage
{
	//the threat regular expressions table
	RegularExpressionTablePanel regularExpressionPanel = null;
	//the MIME types table
	MimeTypesTablePanel mimeTypesPanel = null;

	/**
	 *	The constructor.
	 */
	public ThreateningContentPage()
	{
		super("threateningcontent");
		setTitle(getString("THREATENING_CONTENT_DIALOG_TITLE"));
		setDescription(getString("THREATENING_CONTENT_DIALOG_DESC"));
		setPageComplete(true);
	}

	/**
	 *	Create this pages content including the name/desc settings and
	 *	other content for this page.
	 *
	 *	@param parent the parent gui component
	 */
	public void createControl(Composite parent)
	{
		Composite container = new Composite(parent, SWT.NONE);
		container.setLayout(new GridLayout());

		//add the name and desc info
		createNamePanel(container);
		//add the main (this dialogs unique) content
		getMainPanel(container);

		//set this pages control
		setControl(container);
	}

	//the set of filter configuration content
	private void getMainPanel(Composite parent)
	{
		TabFolder folder = new TabFolder(parent, SWT.NONE);
		GridData gridData = new GridData();
		gridData.horizontalAlignment = GridData.FILL;
	    gridData.grabExcessHorizontalSpace = true;
	    gridData.verticalAlignment = GridData.FILL;
	    gridData.grabExcessVerticalSpace = true;
	    folder.setLayoutData(gridData);

		// Both tabs are inserted at index 0, so each new tab goes in front; the threats tab, added
		// second, ends up first and is the one shown by setSelection(0).
		TabItem tab = new TabItem(folder, SWT.NO_FOCUS, 0);
		// The MIME types tab is created first, which also sets mimeTypesPanel before initialize
		// uses it.
		tab.setControl(createMimeTypesPanel(folder));
		tab.setText(getString("TC_MIME_TYPES"));

		tab = new TabItem(folder, SWT.NO_FOCUS, 0);
		tab.setControl(createConfigTab(folder));
		tab.setText(getString("TC_THREATS"));

		folder.setSelection(0);
	}

	//the panel where the users specify the list of threats they wish to filter against
	private Composite createConfigTab(Composite parent)
    {
		Composite container = new Composite(parent, SWT.NONE);
		GridLayout layout = new GridLayout();
		layout.numColumns = 1;
		container.setLayout(layout);
		container.setLayoutData(SWTUtil.getFillSpanGrid(1));

		// The check list goes above the regular expression table because the single-column layout
		// stacks children in creation order.
		createCheckListPanel(container);
		createRegexpTablePanel(container);

		return container;
    }

	//checklist that allows you to select headers and the query string
	private Composite createCheckListPanel(Composite parent)
	{
		//the message body check box
		final Button messageBodyCheck = new Button(parent, SWT.CHECK);
		messageBodyCheck.setText(getString("THREATENING_CONTENT_MESSAGE_CONTENT_CHECKBOX"));
		// The message body check box is not bound to any attribute; it only shows that the body is
		// always scanned.
		messageBodyCheck.setSelection(true);
		messageBodyCheck.addSelectionListener(new SelectionAdapter()
		{
			public void widgetSelected(SelectionEvent e)
			{
				//this should only be true by default, as its always the msg body that is filtered
				messageBodyCheck.setSelection(true);
			}
		});

		Group container = new Group(parent, SWT.NONE);
		container.setText(getString("THREATENING_CONTENT_CHECKLIST_LABEL"));

		//need to create 2 columns to line up the fields correctly.
		GridLayout layout = new GridLayout();
		// Two columns, with each check box spanning both, so the boxes stay in one column across
		// the group's width.
		layout.numColumns = 2;
		container.setLayout(layout);
		container.setLayoutData(SWTUtil.getHorizontalSpanGrid(1));

		//the headers check box
		ButtonAttribute attrib = new ButtonAttribute("includeHeaders", container, SWT.CHECK);
		attrib.setText(getString("TC_HEADERS"));
		// The entity stores these flags as the strings "1" and "0" rather than as booleans.
		attrib.setOnOff("1", "0");
		addAttribute(attrib);
		attrib.getControl().setLayoutData(SWTUtil.getHorizontalSpanGrid(2));

	    //the querystring check box
		attrib = new ButtonAttribute("includeQueryString", container, SWT.CHECK);
		attrib.setText(getString("TC_QUERYSTRING"));
		attrib.setOnOff("1", "0");
		addAttribute(attrib);
		attrib.getControl().setLayoutData(SWTUtil.getHorizontalSpanGrid(2));

	    return container;
	}

	//the checkable table of threat regular expressions
	private Composite createRegexpTablePanel(Composite parent)
	{
		Group container = new Group(parent, SWT.NONE);
		container.setText(getString("TC_TABLE_LABEL"));
		GridLayout layout = new GridLayout();
		layout.numColumns = 1;
		container.setLayout(layout);
		container.setLayoutData(SWTUtil.getFillSpanGrid(1));

		regularExpressionPanel = new RegularExpressionTablePanel();
		Composite table = regularExpressionPanel.createControl(container);
		table.setLayoutData(SWTUtil.getFillSpanGrid(1));

		// The checked rows of this table are saved to the threatRegExprs field of the filter.
		CheckedTableAttribute threatRegExprs = new CheckedTableAttribute("threatRegExprs", regularExpressionPanel.getTable());
		addAttribute(threatRegExprs);

		return container;
	}

	//the table containing the set of MIME types to associated file extensions
	private Composite createMimeTypesPanel(Composite parent)
	{
		Group container = new Group(parent, SWT.NONE);
		container.setText(getString("TC_MIMETYPES_TABLE_LABEL"));
		GridLayout layout = new GridLayout();
		layout.numColumns = 1;
		container.setLayout(layout);
		container.setLayoutData(SWTUtil.getFillSpanGrid(1));

		mimeTypesPanel = new MimeTypesTablePanel();
		Composite table = mimeTypesPanel.createControl(container);
		table.setLayoutData(SWTUtil.getFillSpanGrid(1));


		// The checked rows of this table are saved to the scanMimeTypes field of the filter.
		CheckedTableAttribute mimeTypes = new CheckedTableAttribute("scanMimeTypes", mimeTypesPanel.getTable());
		addAttribute(mimeTypes);

		return container;
	}

	/**
	 *	Finish the page. An error is shown if the regular expressions table is empty.
	 *
	 *  @return true if done, otherwise the result of the error box
	 */
	public boolean performFinish()
	{
		// Only rows present in the table count here; a table that has rows but none checked still
		// passes this check.
		if (regularExpressionPanel.getTable().getItemCount() <= 0)
		{
			// Returns whatever the error box returns, so the value does not have to be false.
			return MsgBox.showError(
				getString("TC_ENTER_CONFIG_ITEM"),
				getString("TC_ERROR_TITLE"));
		}

		return true;
	}

	/**
	 *	Initialize the regular expression and MIME type tables.
	 *
	 *	@param entity the entity to load the page up with
	 *
	 *	@return true if this was setup correctly, false otherwise
	 */
	public boolean initialize(Entity entity)
	{
		try
		{
			// The expressions live under RegularExpressionGroup, then
			// ThreatContentRegularExpressionGroup, below the root of the store; each level must
			// exist.
			EntityStore es = getManager().getSelectedEntityStore();
	    	ESPK parentESPK = null;
	    	String type = "RegularExpressionGroup";
	    	//find the RegularExpressionGroup entity
			parentESPK = ESUtil.getFirstChildOfType(es, es.getRootPK(), type);
			// Checks both a Java null and the store's own null key, since either can mean that no
			// child was found.
			if (parentESPK == null || parentESPK == EntityStore.ES_NULL_PK)
			{
				Trace.error("Unable to find the RegularExpressionGroup");
				return false;
			}

			type = "ThreatContentRegularExpressionGroup";
			//	find the ThreatContentRegularExpressionGroup entity
			parentESPK = ESUtil.getFirstChildOfType(es, parentESPK, type);
			if (parentESPK == null || parentESPK == EntityStore.ES_NULL_PK)
			{
				Trace.error("Unable to find the ThreatContentRegularExpressionGroup");
				return false;
			}
			//get the ThreatContentRegularExpressionGroup entity
			Entity parent = es.getEntity(parentESPK);
			//tell the panel to populate the table with all the present items
			regularExpressionPanel.initialize(parent);

			//now load up the MIME types table
			ESPK k  = null;
		    type = "MimeTypeGroup";
			// MimeTypeGroup is looked up straight under the root, not under the regular expression
			// group.
			k = ESUtil.getFirstChildOfType(es, es.getRootPK(), type);
			if (k == null || k == EntityStore.ES_NULL_PK)
			{
				Trace.error("Unable to find the MimeTypeGroup");
				return false;
			}

			//get the MimeTypeGroup entity
			Entity p = es.getEntity(k);

			//tell the panel to populate the table with all the present items
			mimeTypesPanel.initialize(p);
		}
		catch(Exception exp)
		{
			Trace.error("There was a problem initing the Threatening Content Regular Expressions table: " + exp.getMessage());
			Trace.debug(exp);
		}

		// The base initialize runs after the tables are filled, so the checked-table attributes
		// can tick the rows that already exist.
		if(!super.initialize(entity))
		{
			return false;
		}

		return true;
	}

	//key to the help page
	public String getHelpID()
	{
		return "com.fenlefen.rcp.policystudio.filter.help.threatening_content_help";
	}

	/**
	 *	<p>This is the table page for ThreatContentRegularExpressionGroup children.</p>
	 */
	class RegularExpressionTablePanel extends TablePage
	{
		/**
		 *	Constructors this table page with all necessary properties.
		 */
		public RegularExpressionTablePanel()
		{
		}

		/**
		 *	Get the child type for this table.
		 *
		 *	@return the RegularExpression child type
		 */
		public String getChildType()
		{
			return "RegularExpression";
		}

		/**
		 *	Get the column properties for this table.
		 *
		 *	@return the columns, being name and expression
		 */
		public String[] getColumnProperties()
		{
			return new String[] { "name", "expression" };
		}

		/**
		 *	Get the sort columns for this table. This is mainly used to configure
		 *  the context menu sort.
		 *
		 *	@return the sort vals, being name and expression
		 */
		public String[] getSortColumns()
		{
			return new String[] { "name", "expression" };
		}

		/**
		 *	Create this page.
		 *
		 *	@param parent the parent control
		 *
		 *	@return returns the page.
		 */
		public Composite createControl(Composite parent)
		{
			Composite container = new Composite(parent, SWT.NONE);

			GridLayout layout = new GridLayout();
			container.setLayout(layout);
			// numColumns is set after setLayout, on the same layout object, so it still applies.
			layout.numColumns = 1;

			// A single-selection check list; the columns come from getColumnProperties, so
			// createColumns must add the same number of columns in the same order.
			table = EntityChildrenTable.newCheckList(container, SWT.FULL_SELECTION | SWT.BORDER | SWT.SINGLE, getManager(), getColumnProperties(), false);
			createColumns(table.getTable());

			GridData gridData = new GridData();
			gridData.horizontalAlignment = GridData.FILL;
			gridData.verticalAlignment = GridData.FILL;
			gridData.grabExcessHorizontalSpace = true;
			gridData.grabExcessVerticalSpace = true;
			gridData.heightHint = 150;
			table.getTable().setLayoutData(gridData);
			table.getTable().setHeaderVisible(true);

			ButtonBar buttonBar = createButtonBar(container, table.getTableViewer());
			Composite bar = buttonBar.getBar();

			gridData = new GridData();
			gridData.horizontalAlignment = GridData.END;
			// The span of 2 is more than the container's single column.
			gridData.horizontalSpan = 2;
			gridData.grabExcessHorizontalSpace = true;
			bar.setLayoutData(gridData);

			return container;
		}

		/**
		 *	Create the columns for this table.
		 *
		 *	@param table the table to create the columns for
		 */
		public void createColumns(Table table)
		{
			TableColumn column = new TableColumn(table, SWT.LEFT);

			// Column order must match getColumnProperties: name, then expression.
			column.setText(ThreateningContentPage.this.getString("TC_COL_REGEXP_NAME"));
			column.setWidth(200);

		   	column = new TableColumn(table, SWT.LEFT);

		   	column.setText(ThreateningContentPage.this.getString("TC_COL_REGEXP_EXPR"));
			column.setWidth(200);
		}

		/**
		 *	Get the Add Dialog for this table panel.
		 *
		 *	@param shell the shell for the dialog
		 *	@param manager the Manager
		 *	@param key the KeyHolder for the parent
		 *	@param type the type of the child to create in the parent
		 *
		 *	@return the EntityDialog being invoked
		 */
		public EntityDialog getAddDialog(Shell shell, Manager manager, KeyHolder key, EntityType type)
		{
			String[] fieldNames = {"name", "expression"};
    	String[] labelResources = {ThreateningContentPage.this.getString("TC_NAME"),
    		ThreateningContentPage.this.getString("TC_EXPR")};
    	String[] displayNames = {ThreateningContentPage.this.getString("TC_DISP_NAME"),
    		ThreateningContentPage.this.getString("TC_DISP_EXPR")};
			// The help argument is passed here as a resource key, while the edit dialog passes the
			// resolved string; getHelpID returns whichever was passed.
			return new TextFieldsDialog(shell, manager, type, key, "TC_NAME_VALUE_TITLE_ADD",
				fieldNames, labelResources, displayNames, "TC_REGEXP_DLG_HELP");
		}

		/**
		 *	Get the edit dialog for this table panel.
		 *
		 *	@param shell the shell for the dialog
		 *	@param manager the Manager
		 *	@param selected the Entity being edited
		 *
		 *	@return the dialog being invoked for the edit
		 */
		public EntityDialog getEditDialog(Shell shell, Manager manager, Entity selected)
		{
			String[] fieldNames = {"name", "expression"};
    	String[] labelResources = {ThreateningContentPage.this.getString("TC_NAME"),
    		ThreateningContentPage.this.getString("TC_EXPR")};
    	String[] displayNames = {ThreateningContentPage.this.getString("TC_DISP_NAME"),
    		ThreateningContentPage.this.getString("TC_DISP_EXPR")};
			return new TextFieldsDialog(shell, manager, selected, "TC_NAME_VALUE_TITLE_EDIT",
			fieldNames, labelResources, displayNames, ThreateningContentPage.this.getString("TC_REGEXP_DLG_HELP"));
		}

		/**
		 *	Get the delete confirmation message.
		 *
		 *	@param entity the Entity being deleted
		 *
		 *	@return the message displayed
		 */
		public String getDeleteConfirmMsg(Entity entity)
		{
			return ThreateningContentPage.this.getString("TC_DELETE_SELECTED_CONFIRM");
		}

		/**
		 *	Check to see if the Entity can be deleted from the Table.
		 *	To check this, see if anything in the configuration refers
		 *	to this Entity.
		 *
		 *	@param entity the entity being deleted
		 *
		 *	@return true if the deletion can occur, false otherwise
		 */
		public boolean allowDelete(Entity entity)
		{
			Entity filter = ThreateningContentPage.this.getEntity();
			// The filter's own key is excluded from the reference count, so this filter's use of
			// the row does not block the delete.
			ESPK keyToIgnore = filter.getPK();
			String name = entity.getStringValue("name");

			// Deleting is refused while any other configuration item still refers to this entity.
			ReferenceCount refCount = new ReferenceCount(getManager(), entity.getPK(), keyToIgnore);
			if(refCount.hasRefers())
			{
				String names = refCount.getRefersNamesAsString();
				MsgBox.showError(ThreateningContentPage.this.getFormattedString("THREATENING_CONTENT_CAN_NOT_DELETE_REFERING", names, name), ThreateningContentPage.this.getString("TC_ERROR_TITLE"));
				return false;
			}
			return true;
		}
	}

	/**
	 *	<p>This is the table page for MimeType children of the
	 *	MimeTypeGroup entity.</p>
	 */
	class MimeTypesTablePanel extends TablePage
	{
		/**
		 *	Constructors this table page with all necessary properties.
		 */
		public MimeTypesTablePanel()
		{
		}

		/**
		 *	Get the child type for this table.
		 *
		 *	@return the MimeType child type
		 */
		public String getChildType()
		{
			return "MimeType";
		}

		/**
		 *	Get the column properties for this table.
		 *
		 *	@return the columns, being mime type and extension
		 */
		public String[] getColumnProperties()
		{
			return new String[] { "mimeType", "extension" };
		}

		/**
		 *	Get the sort columns for this table. This is mainly used to configure
		 *  the context menu sort.
		 *
		 *	@return the sort vals, being mime type
		 */
		public String[] getSortColumns()
		{
			// Sorting is offered on the MIME type column only, not on extension.
			return new String[] { "mimeType" };
		}

		/**
		 *	Create this page.
		 *
		 *	@param parent the parent control
		 *
		 *	@return returns the page.
		 */
		public Composite createControl(Composite parent)
		{
			Composite container = new Composite(parent, SWT.NONE);

			GridLayout layout = new GridLayout();
			container.setLayout(layout);
			layout.numColumns = 1;

			table = EntityChildrenTable.newCheckList(container, SWT.FULL_SELECTION | SWT.BORDER | SWT.SINGLE, getManager(), getColumnProperties(), false);
			createColumns(table.getTable());

			GridData gridData = new GridData();
			gridData.horizontalAlignment = GridData.FILL;
			gridData.verticalAlignment = GridData.FILL;
			gridData.grabExcessHorizontalSpace = true;
			gridData.grabExcessVerticalSpace = true;
			gridData.heightHint = 150;
			table.getTable().setLayoutData(gridData);
			table.getTable().setHeaderVisible(true);

			ButtonBar buttonBar = createButtonBar(container, table.getTableViewer());
			Composite bar = buttonBar.getBar();

			gridData = new GridData();
			gridData.horizontalAlignment = GridData.END;
			gridData.horizontalSpan = 2;
			gridData.grabExcessHorizontalSpace = true;
			bar.setLayoutData(gridData);

			return container;
		}

		/**
		 *	Create the columns for this table.
		 *
		 *	@param table the table to create the columns for
		 */
		public void createColumns(Table table)
		{
			TableColumn column = new TableColumn(table, SWT.LEFT);

			column.setText(ThreateningContentPage.this.getString("TC_MIME_TYPE_COL_LABEL"));
			column.setWidth(200);

		   	column = new TableColumn(table, SWT.LEFT);

		   	column.setText(ThreateningContentPage.this.getString("TC_MIME_EXTENSION_COL_LABEL"));
			column.setWidth(200);
		}

		/**
		 *	Get the Add Dialog for this table panel.
		 *
		 *	@param shell the shell for the dialog
		 *	@param manager the Manager
		 *	@param key the KeyHolder for the parent
		 *	@param type the type of the child to create in the parent
		 *
		 *	@return the EntityDialog being invoked
		 */
		public EntityDialog getAddDialog(Shell shell, Manager manager, KeyHolder key, EntityType type)
		{

		    ESPK k=key.getPK();
			EntityType mimeType=null;
			try{
				// The dialog's type is looked up by name in the store, and the type argument
				// passed in is not used.
				mimeType = getManager().getSelectedEntityStore().getTypeForName("MimeType");
			}catch(Exception exp){
				//update the GUI
				ThreateningContentPage.this.showError(ThreateningContentPage.this.getFormattedString("MIME_SETTINGS_ADD_ERROR", exp.getMessage()), ThreateningContentPage.this.getString("MIME_SETTTING_ERROR_TITLE"));
			}
			MimeDialog dlg =  new MimeDialog(shell, manager, mimeType, k);
			dlg.setFlavor("mime_type_dialog.xml");
			return dlg;
		}

		/**
		 *	Get the edit dialog for this table panel.
		 *
		 *	@param shell the shell for the dialog
		 *	@param manager the Manager
		 *	@param selected the Entity being edited
		 *
		 *	@return the dialog being invoked for the edit
		 */
		public EntityDialog getEditDialog(Shell shell, Manager manager, Entity selected)
		{
			// The entity edited is the table's current selection, not the selected parameter.
			Entity entity = getSelectedEntity();
			MimeDialog dlg = new MimeDialog(shell, manager, entity);
			dlg.setFlavor("mime_type_dialog.xml");
			return dlg;
		}

		/**
		 *	Get the delete confirmation message.
		 *
		 *	@param entity the Entity being deleted
		 *
		 *	@return the message displayed
		 */
		public String getDeleteConfirmMsg(Entity entity)
		{
			return ThreateningContentPage.this.getString("TC_MIME_DELETE_SELECTED_CONFIRM");
		}

		/**
		 *	Check to see if the Entity can be deleted from the Table.
		 *	To check this, see if anything in the configuration refers
		 *	to this Entity.
		 *
		 *	@param entity the entity being deleted
		 *
		 *	@return true if the deletion can occur, false otherwise
		 */
		public boolean allowDelete(Entity entity)
		{
			Entity filter = ThreateningContentPage.this.getEntity();
			ESPK keyToIgnore = filter.getPK();
			String name = entity.getStringValue("mimeType");

			ReferenceCount refCount = new ReferenceCount(getManager(), entity.getPK(), keyToIgnore);
			if(refCount.hasRefers())
			{
				String names = refCount.getRefersNamesAsString();
				MsgBox.showError(ThreateningContentPage.this.getFormattedString("THREATENING_CONTENT_CAN_NOT_DELETE_REFERING", names, name), ThreateningContentPage.this.getString("TC_ERROR_TITLE"));
				return false;
			}
			return true;
		}
	}

	/**
	 *	<p>This class is the EntityDialog that edits a set of required text fields of an entity.</p>
	 */
	public class TextFieldsDialog extends EntityDialog
	{
		public String helpID = null;
		public String titleResource = null;
		public String[] fieldNames = null;
		public String[] labelResources = null;
		public String[] displayNames = null;

		public TextFieldsDialog(Shell parentShell, String titleResource, Manager manager, Entity selected)
		{
			super(parentShell, titleResource, manager, selected);
		}

		public TextFieldsDialog(Shell parentShell, String titleResource, Manager manager, EntityType type, KeyHolder parentKeyHolder)
		{
			super(parentShell, titleResource, manager, type, parentKeyHolder);
		}

		public TextFieldsDialog(Shell parentShell, Manager manager, EntityType type, KeyHolder parentKeyHolder, String titleResource,
			String[] fieldNames, String[] labelResources, String[] displayNames, String helpID)
		{
			super(parentShell, titleResource, manager, type, parentKeyHolder);

			this.helpID = helpID;
			this.titleResource = titleResource;
			this.fieldNames = fieldNames;
			this.labelResources = labelResources;
			this.displayNames = displayNames;
		}

		public TextFieldsDialog(Shell parentShell, Manager manager, EntityType type, KeyHolder parentKeyHolder, String titleResource,
			String[] fieldNames, String[] labelResources, String helpID)
		{
			// When no display names are given, the label texts are used as display names.
			this(parentShell, manager, type, parentKeyHolder, titleResource, fieldNames, labelResources, labelResources, helpID);
		}

		public TextFieldsDialog(Shell parentShell, Manager manager, Entity selected, String titleResource,
			String[] fieldNames, String[] labelResources, String[] displayNames, String helpID)
		{
			super(parentShell, titleResource, manager, selected);

			this.helpID = helpID;
			this.titleResource = titleResource;
			this.fieldNames = fieldNames;
			this.labelResources = labelResources;
			this.displayNames = displayNames;
		}

		public TextFieldsDialog(Shell parentShell, Manager manager, Entity selected, String titleResource, String[] fieldNames,
			String[] labelResources, String helpID)
		{
			this(parentShell, manager, selected, titleResource, fieldNames, labelResources, labelResources, helpID);
		}

		public String getHelpID()
		{
			return helpID;
		}

		protected Control createDialogArea(Composite parent)
		{
			Composite composite = (Composite)super.createDialogArea(parent);
			GridLayout layout = new GridLayout();
			layout.numColumns = 2;
			composite.setLayout(layout);

			// Each field becomes a label plus a text box on one row of the two-column grid, and
			// each one is required.
			for(int i = 0; i < fieldNames.length; i++)
			{
				Label label = new Label(composite, SWT.LEFT);
				label.setText(labelResources[i]);
				TextAttribute attr = new TextAttribute(fieldNames[i], composite);
				attr.setDisplayName(displayNames[i]);
	   			attr.setLayoutData(getFillSpanGrid(1));
	   			addRequiredAttribute(attr);
			}

			// Initialize runs after all attributes are added so every field is filled from the
			// entity.
			initialize(getEntity());

			return composite;
		}
	}
}
