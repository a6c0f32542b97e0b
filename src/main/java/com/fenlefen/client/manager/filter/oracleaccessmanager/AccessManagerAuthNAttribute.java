/*
 * Extends the authentication repository attribute with three sections appended to its container:
 * resource details with a table of custom name/value properties, SSO token options, and an install
 * directory with a compatibility mode. Each input is a named attribute registered with the base
 * class through addAttribute or addRequiredAttribute. initialize fills the property table from the
 * entity, and getChildEnityCommand returns the table's changes as a command. Both depend on
 * createControl having built the table first.
 */
package com.fenlefen.client.manager.filter.oracleaccessmanager;

import com.fenlefen.client.manager.Manager;
import com.fenlefen.client.manager.attr.AuthnRepositoryAttribute;
import com.fenlefen.client.manager.attr.ButtonAttribute;
import com.fenlefen.client.manager.attr.TextAttribute;
import com.fenlefen.client.manager.commands.FenlefenCompoundCommand;
import com.fenlefen.client.manager.filter.PropertiesTablePanel;
import com.fenlefen.client.manager.util.SWTUtil;
import com.fenlefen.es.Entity;
import com.fenlefen.es.KeyHolder;
import com.fenlefen.trace.Trace;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;

public class AccessManagerAuthNAttribute extends AuthnRepositoryAttribute {
	
	/**
	 * Null until createResourcePanel builds it; initialize and getChildEnityCommand dereference
	 * it, so they must run after createControl.
	 */
	OAMCustomPropertiesTablePanel propertiesPanel;
	
	public AccessManagerAuthNAttribute(String name, Manager manager, Composite parent, KeyHolder holder) {
		super(name, manager, parent, holder);
	}
	
	/**
	 * The base controls are built first; the sections are then added to the inherited container
	 * field, read after super.createControl returns, in this order: resource, SSO token, install
	 * directory.
	 */
	public void createControl(Composite parent) {
		super.createControl(parent);
		createResourcePanel(container);
		createSSOTokenPanel(container);
		createInstallDirPanel(container);
	}	
	
	public void createResourcePanel(Composite parent){
		Group container = new Group(parent, SWT.NONE);
		container.setText(___2("ORACLE_ACCESS_MANAGER_RESOURCE_GROUP_LABEL"));
		// GridLayout places children left to right and wraps after numColumns, so with two columns
		// each Label and the attribute after it share a row.
		GridLayout layout = new GridLayout();
		layout.numColumns = 2;
		layout.marginRight = 7;
		container.setLayout(layout);
		container.setLayoutData(SWTUtil.getHorizontalSpanGrid(1));
		
		Label label = new Label(container, SWT.NONE);
		label.setText(___2("ORACLE_ACCESS_MANAGER_RESOURCE_TYPE_LABEL"));
		
		TextAttribute resType = new TextAttribute("resType", container);
		resType.setLayoutData(SWTUtil.getHorizontalSpanGrid(1));
		resType.setDisplayName(___2("ORACLE_ACCESS_MANAGER_RESOURCE_TYPE_DISP_NAME"));
		addRequiredAttribute(resType);
		
		label = new Label(container, SWT.NONE);
		label.setText(___2("ORACLE_ACCESS_MANAGER_RESOURCE_NAME_LABEL"));
		
		TextAttribute resName = new TextAttribute("resName", container);
		resName.setLayoutData(SWTUtil.getHorizontalSpanGrid(1));
		resName.setDisplayName(___2("ORACLE_ACCESS_MANAGER_RESOURCE_NAME_DISP_NAME"));
		addRequiredAttribute(resName);
		
		label = new Label(container, SWT.NONE);
		label.setText(___2("ORACLE_ACCESS_MANAGER_OPERATION_LABEL"));
		
		TextAttribute operation = new TextAttribute("operation", container);
		operation.setLayoutData(SWTUtil.getHorizontalSpanGrid(1));
		operation.setDisplayName(___2("ORACLE_ACCESS_MANAGER_OPERATION_DISP_NAME"));
		addRequiredAttribute(operation);
		
		// Given span 2, equal to numColumns, it has no label beside it; it is the only checkbox
		// here that calls setOnOff, passing "1" and "0".
		ButtonAttribute enabled = new ButtonAttribute("includeQueryString", container, SWT.CHECK);
		enabled.setText(___2("ORACLE_ACCESS_MANAGER_INCLUDE_QUERY_STRING_LABEL"));			
		enabled.setLayoutData(SWTUtil.getHorizontalSpanGrid(2));
		enabled.setOnOff("1", "0");
		addAttribute(enabled);
		
		label = new Label(container, SWT.NONE);
		label.setText(___2("ORACLE_ACCESS_MANAGER_INCLUDE_LOCATION_LABEL"));
		
		// Registered with addAttribute rather than addRequiredAttribute, unlike the three fields
		// above, and it gets no display name.
		TextAttribute location = new TextAttribute("location", container);
		location.setLayoutData(SWTUtil.getHorizontalSpanGrid(1));
		addAttribute(location);
		
		label = new Label(container, SWT.NONE);
		label.setText(___2("ORACLE_ACCESS_MANAGER_OPTIONAL_LABEL"));
		label.setLayoutData(SWTUtil.getHorizontalSpanGrid(2));
		
		// The table is created last in the group, below the label for optional entries; its rows
		// are loaded later by initialize, not here.
		propertiesPanel = new OAMCustomPropertiesTablePanel();
        Composite table = propertiesPanel.createControl(container);
        table.setLayoutData(SWTUtil.getFillSpanGrid(2));
        
	}
	
	public void createSSOTokenPanel(Composite parent){
		

		Group container = new Group(parent, SWT.NONE);
		container.setText(___2("ORACLE_ACCESS_MANAGER_SSO_TOKEN_PANEL"));
		GridLayout layout = new GridLayout();
		layout.numColumns = 2;
		layout.marginRight = 7;
		container.setLayout(layout);
		container.setLayoutData(SWTUtil.getHorizontalSpanGrid(1));
				
		final ButtonAttribute createSSOToken = new ButtonAttribute("createSSOToken", container, SWT.CHECK);
		createSSOToken.setText(___2("ORACLE_ACCESS_MANAGER_CREATE_SSO_TOKEN"));
		addAttribute(createSSOToken);
		createSSOToken.setLayoutData(SWTUtil.getHorizontalSpanGrid(2));
		
		Label label = new Label(container, SWT.NONE);
		label.setText(___2("ORACLE_ACCESS_MANAGER_PLACE_IN_ATTR_ID"));
		
		final TextAttribute ssoTokenAttrName = new TextAttribute("ssoTokenAttrName", container);
		addAttribute(ssoTokenAttrName);
		ssoTokenAttrName.setLayoutData(SWTUtil.getHorizontalSpanGrid(1));
				
		final ButtonAttribute addSSOTokenToUserAttrs = new ButtonAttribute("addSSOTokenToUserAttrs", container, SWT.CHECK);
		addSSOTokenToUserAttrs.setText(___2("ORACLE_ACCESS_MANAGER_ADD_SSO_TOKEN_TO_USER_ATTRS"));
		addAttribute(addSSOTokenToUserAttrs);
		addSSOTokenToUserAttrs.setLayoutData(SWTUtil.getHorizontalSpanGrid(2));
		
		// The token attribute settings are only editable while token creation is selected
		createSSOToken.addSelectionListener(new SelectionAdapter(){
			// Reads the checkbox state on each selection event and gives the same value to both
			// dependent fields; the final locals are what let this anonymous listener reach them.
			public void widgetSelected(SelectionEvent evt){
				ssoTokenAttrName.setEnabled(createSSOToken.isSelected());
				addSSOTokenToUserAttrs.setEnabled(createSSOToken.isSelected());
			}
		});
	}
	
	public void createInstallDirPanel(Composite parent){
		Composite container = new Composite(parent, SWT.NONE);
		GridLayout layout = new GridLayout();
		layout.numColumns = 2;
		container.setLayout(layout);
		container.setLayoutData(SWTUtil.getHorizontalSpanGrid(1));
		
		Label label = new Label(container, SWT.NONE);
		label.setText(___2("ORACLE_ACCESS_MANAGER_INSTALL_DIRECTORY_LABEL"));
		
		TextAttribute installDir = new TextAttribute("installDir", container);
		installDir.setLayoutData(SWTUtil.getHorizontalSpanGrid(1));
		addRequiredAttribute(installDir);
		
		label = new Label(container, SWT.NONE);
		label.setText(___2("OAM_COMPATIBILITY_MODE_LABEL"));
		
		// Registered through addRequiredAttribute, as installDir is, so both inputs in this
		// section use the required path.
		CompatibilityModeAttribute compatMode = new CompatibilityModeAttribute(container);
		installDir.setLayoutData(SWTUtil.getHorizontalSpanGrid(1));
		addRequiredAttribute(compatMode);
	}
	
	
	/**
	 * Always returns true, so this attribute adds no validation of its own.
	 */
	@Override
	public boolean validateAttr() {
		return true;
	}
	
	/**
	 * The cast assumes the table panel's command is a FenlefenCompoundCommand; any other type
	 * throws ClassCastException here.
	 */
	@Override
	public FenlefenCompoundCommand getChildEnityCommand(KeyHolder holder){
		return (FenlefenCompoundCommand)propertiesPanel.getCommand(holder);
	}
	
	/**
	 * If the base initialize fails, the method returns false before touching the table. Exceptions
	 * from filling the table are logged through Trace and swallowed, so the method still returns
	 * true.
	 */
	@Override
	public boolean initialize(Entity entity){
		if (!super.initialize(entity)) return false;
				
		try {			
			propertiesPanel.initialize(entity);			
		} catch (Exception exp) {
			Trace.error("There was a problem initing the Property table: " + exp.getMessage());
			Trace.debug(exp);
		}
		return true;
	}
	
	
	/**
	 * Specializes the properties table to child entities of type "Property", shown in a name
	 * column and a value column, each 200 pixels wide.
	 */
	public class OAMCustomPropertiesTablePanel extends PropertiesTablePanel {
		
		public void createColumns(Table table){
			TableColumn column = new TableColumn(table, SWT.LEFT);
			column.setText(AccessManagerAuthNAttribute.this.___2("ORACLE_ACCESS_MANAGER_PROPERTY_NAME_COLUMN"));
			column.setWidth(200);
			
			column = new TableColumn(table, SWT.LEFT);
			column.setText(AccessManagerAuthNAttribute.this.___2("ORACLE_ACCESS_MANAGER_PROPERTY_VALUE_COLUMN"));
			column.setWidth(200);
		}
		
		public String getChildType(){ return "Property";}
		
		/**
		 * Ignores the entity and returns one fixed message, reaching the enclosing attribute's
		 * ___2 through the qualified this.
		 */
		public String getDeleteConfirmMsg(Entity entity){
			return AccessManagerAuthNAttribute.this.___2("ORACLE_ACCESS_MANAGER_DELETE_SELECTED_PROPERTY_CONFIRM");
		}
	}
	
}
