/*
 * Property page for configuring the OES authorization filter. createControl builds a name panel
 * and a tab folder. One tab holds a name/value table of Property child entities; the other holds
 * the required resource, action and direction fields. The table panel is kept in a field because
 * initialize fills it from the entity and getCommand joins its command with the page's own
 * attribute command. Both therefore need createControl to have run first. The direction combo
 * takes its items from a static table pairing PRIOR, POST and ONCE with 2, 3 and 1.
 */
package com.fenlefen.client.manager.filter.oracle.oes;

import com.fenlefen.client.manager.attr.ComboAttribute;
import com.fenlefen.client.manager.attr.TextAttribute;
import com.fenlefen.client.manager.commands.FenlefenCompoundCommand;
import com.fenlefen.client.manager.filter.PropertiesTablePanel;
import com.fenlefen.client.manager.util.SWTUtil;
import com.fenlefen.client.manager.wizard.FenlefenPage;
import com.fenlefen.es.Entity;
import com.fenlefen.es.KeyHolder;
import com.fenlefen.trace.Trace;

import java.util.Hashtable;

import org.eclipse.gef.commands.Command;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.TabFolder;
import org.eclipse.swt.widgets.TabItem;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;

public class OESAuthZPage extends FenlefenPage 
{
	/**
	 * Shared by every page instance; filled once in the static block and given to the direction
	 * combo as its items.
	 */
	private static final Hashtable directions = new Hashtable();
	static {
		directions.put("PRIOR","2");
		directions.put("POST","3");
		directions.put("ONCE","1");
	}
		
	/**
	 * Set by createAppContextPanel during createControl, and null until then.
	 */
	OESPropertiesTablePanel propertiesPanel = null;
	
	public OESAuthZPage() 
	{
		super("oes_authz_page");
		setTitle(getString("OES_AUTHORIZATION_TITLE"));
		setDescription(this.getString("OES_AUTHORIZATION_DESCRIPTION"));
		// Marked complete from the start, before any field has been filled in.
		setPageComplete(true);
	}
	
	@Override
	public boolean performFinish()
	{
		// Finishing does no extra work here and always succeeds.
		return true;
	}

	@Override
	public void createControl(Composite parent) 
	{
		Composite container = new Composite(parent, SWT.NONE);
		container.setLayout(new GridLayout());
		// The name panel is added first, so it sits above the tab folder in the one-column grid.
		createNamePanel(container);
		getMainPanel(container);
		setControl(container);
	}

	/**
	 * Adds a tab folder that grabs spare space in both directions and holds two tabs.
	 */
	private void getMainPanel(Composite parent) {
		TabFolder tabFolder = new TabFolder(parent, SWT.NONE);
        GridData gridData = new GridData();
        gridData.horizontalAlignment = GridData.FILL;
        gridData.grabExcessHorizontalSpace = true;
        gridData.verticalAlignment = GridData.FILL;
        gridData.grabExcessVerticalSpace = true;
        tabFolder.setLayoutData(gridData);
		TabItem tab = new TabItem(tabFolder,SWT.NO_FOCUS,0);
		tab.setControl(createAppContextPanel(tabFolder));
		tab.setText(this.getString("OES_AUTHORIZATION_APP_CONTEXT_TAB"));

		// Inserting at index 0 again pushes the app-context tab to index 1, so the order becomes
		// settings, then app context.
		tab = new TabItem(tabFolder,SWT.NO_FOCUS,0);
		tab.setControl(getSettingsPanel(tabFolder));
		tab.setText(this.getString("OES_AUTHORIZATION_SETTINGS_TAB"));

		// Index 0 is now the settings tab, so it is the one shown first.
		tabFolder.setSelection(0);
	}

	/**
	 * Stacks the resource, action and direction panels top to bottom in one column and returns the
	 * stack for the tab to hold.
	 */
	public Composite getSettingsPanel(Composite parent)
	{
		Composite container = new Composite(parent, SWT.NONE);
		container.setLayout(new GridLayout());
		container.setLayoutData(SWTUtil.getFillSpanGrid(1));
		this.createResourcePanel(container);
		this.createActionPanel(container);
		this.createDirectionPanel(container);
		return container;
	}


	/**
	 * A titled group in two columns, holding two required text fields, each with its label beside
	 * it.
	 */
	public void createResourcePanel(Composite parent) 
	{
		Group container = new Group(parent, SWT.NONE);
		container.setText(getString("OES_AUTHORIZATION_RESOURCE_STRING_GROUP"));
		GridLayout layout = new GridLayout();
		layout.numColumns = 2;
		container.setLayout(layout);
		container.setLayoutData(SWTUtil.getHorizontalSpanGrid(1));

		Label label = new Label(container, SWT.NONE);
		label.setText(getString("OES_AUTHORIZATION_RESOURCE_STRING_LABEL"));
		TextAttribute  resourceString = new TextAttribute("resourceString", container);
		resourceString.setLayoutData(SWTUtil.getHorizontalSpanGrid(1));
		resourceString.setDisplayName(getString("OES_AUTHORIZATION_RESOURCE_STRING_DISP_NAME"));
		// Registered with the page as required, like each field on the settings tab.
		addRequiredAttribute(resourceString);
		
		label = new Label(container, SWT.NONE);
		label.setText(getString("OES_AUTHORIZATION_RESOURCE_STRING_NAMING_AUTH_LABEL"));
		TextAttribute  resourceAuthorityName = new TextAttribute("resourceAuthorityName", container);
		resourceAuthorityName.setLayoutData(SWTUtil.getHorizontalSpanGrid(1));
		resourceAuthorityName.setDisplayName(getString("OES_AUTHORIZATION_RESOURCE_STRING_NAMING_AUTH_DISP_NAME"));
		addRequiredAttribute(resourceAuthorityName);
	}
	

	/**
	 * Same layout as the resource group, for the action string and its naming authority.
	 */
	public void createActionPanel(Composite parent) 
	{
		Group container = new Group(parent, SWT.NONE);
		container.setText(getString("OES_AUTHORIZATION_ACTION_STRING_GROUP"));
		GridLayout layout = new GridLayout();
		layout.numColumns = 2;
		container.setLayout(layout);
		container.setLayoutData(SWTUtil.getHorizontalSpanGrid(1));

		Label label = new Label(container, SWT.NONE);
		label.setText(getString("OES_AUTHORIZATION_ACTION_STRING_LABEL"));
		TextAttribute  actionString = new TextAttribute("actionString", container);
		actionString.setLayoutData(SWTUtil.getHorizontalSpanGrid(1));
		actionString.setDisplayName(getString("OES_AUTHORIZATION_ACTION_STRING_DISP_NAME"));
		addRequiredAttribute(actionString);
		
		label = new Label(container, SWT.NONE);
		label.setText(getString("OES_AUTHORIZATION_ACTION_STRING_NAMING_AUTH_LABEL"));
		TextAttribute  actionAuthorityName = new TextAttribute("actionAuthorityName", container);
		actionAuthorityName.setLayoutData(SWTUtil.getHorizontalSpanGrid(1));
		actionAuthorityName.setDisplayName(getString("OES_AUTHORIZATION_ACTION_STRING_NAMING_AUTH_DISP_NAME"));
		addRequiredAttribute(actionAuthorityName);
	}

	/**
	 * A plain untitled row, not a Group, with a label and a combo in two columns.
	 */
	public void createDirectionPanel(Composite parent) 
	{
		Composite container = new Composite(parent, SWT.NONE);
		GridLayout layout = new GridLayout();
		layout.numColumns = 2;
		container.setLayout(layout);
		container.setLayoutData(SWTUtil.getHorizontalSpanGrid(1));
		Label label = new Label(container, SWT.NONE);
		label.setText(this.getString("OES_AUTHORIZATION_DIRECTION_LABEL"));

		ComboAttribute direction = new ComboAttribute("direction",container);
		direction.setLayoutData(SWTUtil.getFillSpanGrid(1));
		// The combo's items are the three entries of the shared directions table.
		direction.setItems(directions);
		addRequiredAttribute(direction);
	}
	
	
	/**
	 * The label spans both columns on its own row, and the table fills the next row across both
	 * columns.
	 */
	public Composite createAppContextPanel(Composite parent)
	{
		Composite container = new Composite(parent, SWT.NONE);
		GridLayout layout = new GridLayout();
		layout.numColumns = 2;
		container.setLayout(layout);
		container.setLayoutData(SWTUtil.getHorizontalSpanGrid(1));

		Label label = new Label(container, SWT.NONE);
		label.setText(getString("OES_APP_CONTEXT_LABEL"));
		label.setLayoutData(SWTUtil.getHorizontalSpanGrid(2));
		
		// Each call replaces the field, so initialize and getCommand use the most recently built
		// table.
		propertiesPanel = new OESPropertiesTablePanel();
		Composite table = propertiesPanel.createControl(container);
		table.setLayoutData(SWTUtil.getFillSpanGrid(2));
		return container;
	}
	
	/**
	 * A non-static inner class, so it can read localized strings through the enclosing page's
	 * getString.
	 */
	public class OESPropertiesTablePanel extends PropertiesTablePanel
	{
		@Override
		public void createColumns(Table table)
		{
			// Two left-aligned columns of 200 pixels each: name, then value.
			TableColumn column = new TableColumn(table, SWT.LEFT);
			column.setText(OESAuthZPage.this.getString("OES_NAME_COLUMN"));
			column.setWidth(200);
			
			column = new TableColumn(table, SWT.LEFT);
			column.setText(OESAuthZPage.this.getString("OES_VALUE_COLUMN"));
			column.setWidth(200);
		}
		
		@Override
		public String getChildType()
		{
			// Table rows are child entities of type Property.
			return "Property";
		}
		
		@Override
		public String getDeleteConfirmMsg(Entity entity)
		{
			// The same confirmation text is used whatever entity is selected.
			return OESAuthZPage.this.getString("OES_DELETE_SELECTED_PROPERTY_CONFIRM");
		}
		
		
	}

	@Override
	public String getHelpID() {
		return "com.fenlefen.rcp.policystudio.filter.help.oes_authz_help";
	}
	
	@Override
	public Command getCommand(KeyHolder keyHolder) 
	{
		// The page's own attribute command is added first, then the table's.
		FenlefenCompoundCommand command = new FenlefenCompoundCommand();
		command.add(super.getCommand(keyHolder));
		// Needs createControl to have run; before that propertiesPanel is null.
		command.add(this.propertiesPanel.getCommand(keyHolder));
		return command;
	}
	
	@Override
	public boolean initialize(Entity entity) 
	{
		// If the inherited initialization fails, the table is not touched and false is returned.
		if(!super.initialize(entity))
		{
			return false;
		}
		try
		{
			// A failure while filling the table is logged and swallowed, so the page still returns
			// true.
			propertiesPanel.initialize(entity);
		}
		catch (Exception exp)
		{
			Trace.error("There was a problem initing the Property table: "+exp.getMessage());
			Trace.debug(exp);
		}
		return true;
	}
}
