/*
 * Builds a wizard page that collects settings for an OES get-roles filter: a resource string and
 * an action string, each with a naming authority, plus a table of application-context properties.
 * createControl puts a name panel above a two-tab folder. The text fields register as required
 * attributes with the base page, while the properties table is kept in propertiesPanel. initialize
 * loads the entity into the base attributes and the table, and getCommand merges the base page's
 * command with the table's command. Because both dereference propertiesPanel, createControl must
 * run before either of them.
 */
package com.fenlefen.client.manager.filter.oracle.oes;

import com.fenlefen.client.manager.attr.TextAttribute;
import com.fenlefen.client.manager.commands.FenlefenCompoundCommand;
import com.fenlefen.client.manager.filter.PropertiesTablePanel;
import com.fenlefen.client.manager.util.SWTUtil;
import com.fenlefen.client.manager.wizard.FenlefenPage;
import com.fenlefen.es.Entity;
import com.fenlefen.es.KeyHolder;
import com.fenlefen.trace.Trace;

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

public class OESGetRolesPage extends FenlefenPage {
	
	/**
	 * Set only by createAppContextPanel, so it stays null until createControl has run.
	 */
	OESPropertiesTablePanel propertiesPanel = null;
	
	/**
	 * Constructor for OESGetRolesPage.
	 */
	public OESGetRolesPage() {
		super("oes_get_roles_page");
		setTitle(___2("OES_GET_ROLES_TITLE"));
		setDescription(___2("OES_GET_ROLES_DESCRIPTION"));
		// Marked complete at construction, and nothing in this class changes it later.
		setPageComplete(true);
	}
	
	public boolean performFinish() {
		// Always returns true; the entity changes come from getCommand.
		return true;
	}	
	
	/**
	 * @see IDialogPage#createControl(Composite)
	 */
	public void createControl(Composite parent) {
		Composite container = new Composite(parent, SWT.NONE);
		container.setLayout(new GridLayout());

		// The name panel is created first, so it sits above the tab folder in the single-column
		// grid.
		createNamePanel(container);
		getMainPanel(container);
		setControl(container);
	}

	private void getMainPanel(Composite parent) {
		TabFolder folder = new TabFolder(parent, SWT.NONE);
		GridData gridData = new GridData();
		gridData.horizontalAlignment = GridData.FILL;
		gridData.grabExcessHorizontalSpace = true;
		gridData.verticalAlignment = GridData.FILL;
		gridData.grabExcessVerticalSpace = true;
		folder.setLayoutData(gridData);

		// create appContext panel
		TabItem tab = new TabItem(folder, SWT.NO_FOCUS, 0);
		// Each tab is inserted at index 0, which pushes earlier tabs to the right, so this
		// app-context tab ends up second.
		tab.setControl(createAppContextPanel(folder));
		tab.setText(___2("OES_AUTHORIZATION_APP_CONTEXT_TAB"));

		// create settings panel
		tab = new TabItem(folder, SWT.NO_FOCUS, 0);
		// This tab is also inserted at index 0, so it becomes the first tab and is the one
		// selected below.
		tab.setControl(getSettingsPanel(folder));
		tab.setText(___2("OES_AUTHORIZATION_SETTINGS_TAB"));

		folder.setSelection(0);
	}

	public Composite getSettingsPanel(Composite parent) {
		Composite container = new Composite(parent, SWT.NONE);
		container.setLayout(new GridLayout());
		container.setLayoutData(SWTUtil.getFillSpanGrid(1));

		createResourcePanel(container);
		createActionPanel(container);
		return container;
	}


	public void createResourcePanel(Composite parent) {
		Group container = new Group(parent, SWT.NONE);
		container.setText(___2("OES_AUTHORIZATION_RESOURCE_STRING_GROUP"));
		GridLayout layout = new GridLayout();
		layout.numColumns = 2;
		// In the two-column grid each label sits to the left of its text field, giving one row per
		// field.
		container.setLayout(layout);
		container.setLayoutData(SWTUtil.getHorizontalSpanGrid(1));
		Label label = new Label(container, SWT.NONE);
		label.setText(___2("OES_AUTHORIZATION_RESOURCE_STRING_LABEL"));
		TextAttribute resourceString = new TextAttribute("resourceString", container);
		resourceString.setLayoutData(SWTUtil.getHorizontalSpanGrid(1));
		resourceString.setDisplayName(___2("OES_AUTHORIZATION_RESOURCE_STRING_DISP_NAME"));
		addRequiredAttribute(resourceString);
		
		label = new Label(container, SWT.NONE);
		label.setText(___2("OES_AUTHORIZATION_RESOURCE_STRING_NAMING_AUTH_LABEL"));
		TextAttribute resourceAuthorityName = new TextAttribute("resourceAuthorityName", container);
		resourceAuthorityName.setLayoutData(SWTUtil.getHorizontalSpanGrid(1));
		resourceAuthorityName.setDisplayName(___2("OES_AUTHORIZATION_RESOURCE_STRING_NAMING_AUTH_DISP_NAME"));
		addRequiredAttribute(resourceAuthorityName);


	}

	public void createActionPanel(Composite parent) {
		Group container = new Group(parent, SWT.NONE);
		container.setText(___2("OES_AUTHORIZATION_ACTION_STRING_GROUP"));
		GridLayout layout = new GridLayout();
		layout.numColumns = 2;
		container.setLayout(layout);
		container.setLayoutData(SWTUtil.getHorizontalSpanGrid(1));
		Label label = new Label(container, SWT.NONE);
		label.setText(___2("OES_AUTHORIZATION_ACTION_STRING_LABEL"));
		TextAttribute actionString = new TextAttribute("actionString", container);
		actionString.setLayoutData(SWTUtil.getHorizontalSpanGrid(1));
		actionString.setDisplayName(___2("OES_AUTHORIZATION_ACTION_STRING_DISP_NAME"));
		addRequiredAttribute(actionString);
		
		label = new Label(container, SWT.NONE);
		label.setText(___2("OES_AUTHORIZATION_ACTION_STRING_NAMING_AUTH_LABEL"));
		TextAttribute actionAuthorityName = new TextAttribute("actionAuthorityName", container);
		actionAuthorityName.setLayoutData(SWTUtil.getHorizontalSpanGrid(1));
		actionAuthorityName.setDisplayName(___2("OES_AUTHORIZATION_ACTION_STRING_NAMING_AUTH_DISP_NAME"));
		addRequiredAttribute(actionAuthorityName);
	}

	
	public Composite createAppContextPanel(Composite parent) {
		Composite container = new Composite(parent, SWT.NONE);
		GridLayout layout = new GridLayout();
		layout.numColumns = 2;
		container.setLayout(layout);
		container.setLayoutData(SWTUtil.getHorizontalSpanGrid(1));
		Label label = new Label(container, SWT.NONE);
		label.setText(___2("OES_APP_CONTEXT_LABEL"));
		label.setLayoutData(SWTUtil.getHorizontalSpanGrid(2));

		propertiesPanel = new OESPropertiesTablePanel();
		// The panel builds its own composite inside the container; spanning both columns places
		// the table below the full-width label.
		Composite table = propertiesPanel.createControl(container);
		table.setLayoutData(SWTUtil.getFillSpanGrid(2));
		return container;
	}

	
	public Command getCommand(KeyHolder keyHolder) {
		FenlefenCompoundCommand command = new FenlefenCompoundCommand();
		// The base attributes' command goes in first, then the table's command built from the same
		// key holder, so both run as one compound step.
		command.add( super.getCommand( keyHolder ) );
		command.add( propertiesPanel.getCommand(keyHolder) );
		return command;
	}
	
	/**
	 * Name/value table whose rows are child entities of type "Property"; it reaches the page's
	 * ___2 lookup through the enclosing instance.
	 */
	public class OESPropertiesTablePanel extends PropertiesTablePanel {

		public void createColumns(Table table) {
			TableColumn column = new TableColumn(table, SWT.LEFT);
			column.setText(OESGetRolesPage.this.___2("OES_NAME_COLUMN"));
			// Both columns start 200 pixels wide.
			column.setWidth(200);

			column = new TableColumn(table, SWT.LEFT);
			column.setText(OESGetRolesPage.this.___2("OES_VALUE_COLUMN"));
			column.setWidth(200);
		}

		public String getChildType() {
			return "Property";
		}

		public String getDeleteConfirmMsg(Entity entity) {
			return OESGetRolesPage.this.___2("OES_DELETE_SELECTED_PROPERTY_CONFIRM");
		}
	}

	public boolean initialize(Entity entity) {
		if (!super.initialize(entity)) {
			// If the base initialise fails, the method returns here and the table is not loaded.
			return false;
		}
		try {
			propertiesPanel.initialize(entity);
		} catch (Exception exp) {
			// A failure while loading the table is only logged, and the page still returns true.
			Trace.error("There was a problem initing the Property table: " + exp.getMessage());
			Trace.debug(exp);
		}
		return true;
	}
	
	public String getHelpID() {
		return "com.fenlefen.rcp.policystudio.filter.help.oes_get_roles_help";
	}
	

	
}
