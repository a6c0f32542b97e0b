package com.fenlefen.client.manager.filter.radius;

import com.fenlefen.client.manager.EntityDialog;
import com.fenlefen.client.manager.Manager;
import com.fenlefen.client.manager.attr.AuthnRepositoryAttribute;
import com.fenlefen.client.manager.attr.ComboAttribute;
import com.fenlefen.client.manager.attr.TextAttribute;
import com.fenlefen.client.manager.commands.FenlefenCompoundCommand;
import com.fenlefen.client.manager.filter.PropertiesTablePanel;
import com.fenlefen.es.Entity;
import com.fenlefen.es.EntityType;
import com.fenlefen.es.KeyHolder;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.TabFolder;
import org.eclipse.swt.widgets.TabItem;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;

public class RadiusAuthNAttribute extends AuthnRepositoryAttribute {
	/**
	 * This is set only in createRadiusAttributesPanel, so initialize and getChildEnityCommand need
	 * createControl to have run first.
	 */
	RadiusAttributesTablePanel tablePage;
	
	public RadiusAuthNAttribute(String name, Manager manager, Composite parent, KeyHolder holder)
	{
		super(name, manager, parent, holder);
	}

	public boolean initialize(Entity entity)
	{
		boolean ret;

		// The table is initialized only if the base attribute initialized successfully.
		ret = super.initialize(entity);
		if(!ret)
			return ret;
		
		return tablePage.initialize(entity);
	}

	public FenlefenCompoundCommand getChildEnityCommand(KeyHolder holder)
	{
		FenlefenCompoundCommand command = new FenlefenCompoundCommand();
		// Only the attribute table's child changes go into this command.
		command.add(tablePage.getCommand(holder));

		return command;
    }
	
	public void createControl(Composite parent)
	{
		super.createControl(parent);

		// The tabs are added to the container created by the superclass, so super.createControl
		// must run before this.
		TabFolder folder = new TabFolder(container, SWT.NONE);
		GridData gridData = new GridData(GridData.FILL_BOTH);
		gridData.horizontalAlignment = GridData.FILL;
		gridData.verticalAlignment = GridData.FILL;
		folder.setLayoutData(gridData);

		// Each tab is inserted at index 0, so the tab created later is shown first: the client tab
		// comes before the attributes tab.
		TabItem tab = new TabItem(folder, SWT.NO_FOCUS, 0);
		tab.setControl(createRadiusAttributesPanel(folder));
		// Building this panel also assigns tablePage.
		tab.setText(___2("RADIUS_AUTHN_ATTRIBUTE_TAB_LABEL"));
		
		tab = new TabItem(folder, SWT.NO_FOCUS, 0);
		tab.setControl(createRadiusClientPanel(folder));
		tab.setText(___2("RADIUS_AUTHN_CLIENT_TAB_LABEL"));

		// Index 0 is the last tab inserted, which is the RADIUS client tab.
		folder.setSelection(0);
	}
	
	protected Composite createRadiusClientPanel(Composite parent)
	{
		Composite container = new Composite(parent, SWT.NONE);
		container.setLayout(new GridLayout());
		container.setLayoutData(getFillSpanGrid(1));
		
		Label label = new Label(container, SWT.NONE);
		label.setText(___2("RADIUS_AUTHN_SELECT_CLIENT_TO_USE_LABEL"));
		
		RadiusClientSelectorAttribute radiusClient = new RadiusClientSelectorAttribute("radiusClient", container, getManager());
		radiusClient.getControl().setLayoutData(getFillSpanGrid(1));
		// A RADIUS client must be selected before the dialog accepts input.
		addRequiredAttribute(radiusClient);
		
		return container;
	}
	
	protected Composite createRadiusAttributesPanel(Composite parent)
	{
		Composite container = new Composite(parent, SWT.NONE);
		container.setLayout(new GridLayout());
		container.setLayoutData(getFillSpanGrid(1));
		
		Label label = new Label(container, SWT.NONE);
		label.setText(___2("RADIUS_ATTRIBUTES_LABEL"));
		
		tablePage = new RadiusAttributesTablePanel();
		Composite table = tablePage.createControl(container);
		table.setLayoutData(getFillSpanGrid(1));
		
		return container;
	}
	
	public class RadiusAttributesTablePanel extends PropertiesTablePanel
    {
		public void createColumns(Table table)
		{
			// Both columns are 200 pixels wide and hold the property name and its value.
			TableColumn column = new TableColumn(table, SWT.LEFT);
			
			column.setText(RadiusAuthNAttribute.this.___2("RADIUS_ATTRIBUTES_NAME_COLUMN"));
			column.setWidth(200);
			
			column = new TableColumn(table, SWT.LEFT);
			
			column.setText(RadiusAuthNAttribute.this.___2("RADIUS_ATTRIBUTES_VALUE_COLUMN"));
			column.setWidth(200);
		}
		
		public String getChildType()
	    {
	    	// Rows in this table are Property child entities of the repository.
	    	return "Property";
	    }
		
		public String getDeleteConfirmMsg(Entity entity) {
	    	return RadiusAuthNAttribute.this.___2("RADIUS_ATTRIBUTE_SELECTED_PROPERTY_CONFIRM");
	    }
		
		public EntityDialog getAddDialog(Shell shell, Manager manager, KeyHolder key, EntityType type) {
			// Adding and editing a row both use the same name/value dialog.
			return new NameValueDialog(shell, manager, type, key);
		}

		public EntityDialog getEditDialog(Shell shell, Manager manager, Entity selected) {
			return new NameValueDialog(shell, manager, selected);
		}
    }
	
	/**
	 * These are the choices offered in the attribute name combo. Because the combo is built with a
	 * false flag, it is not assumed to restrict input to this list.
	 */
	static String [] attributeNames = {
      "User-Name",			// Username entered
      "User-Password",      	      	// Password
      "CHAP-Password",		      	// CHAP password
      "NAS-IP-Address",		 	// NAS address
      "NAS-Port",			   	// Port number on NAS
      "Service-Type",		   	// Type of service
                              		// requested/provided
      "Framed-Protocol",		// Protocol for framed
                              		// Service
      "Framed-IP-Address",     	// IP address to assign
                              		// for user
      "Framed-IP-Netmask",			// Network mask for user
      "Framed-MTU",			// Maximum Transmission
                              		// Unit for user
      "Framed-Compression",		// Compression algorithm
                              		// to use
      "Login-IP-Host",      		// Host to connect the user
      "Callback-Number",		// Callback number
      "State",                 	// Sent unchanged to
                              		// RADIUS client
      "Vendor-Specific",		// Vendor-Specific Attributes
                              		// (instructions for the
                             	 	// AA Proxy)
      "Called-Station-Id",		// DNS-style SAP address of
                              		// the NAS
      "Calling-Station-Id",		// Digits (area code +
                              		// callback-number)
                              		// originating the call that
                              		// the client was assigned
                              		//to on the NAS
      "NAS-Identifier",       	// DNS name of the NAS
                              		// initiating the user
                              		// sessions
      "Proxy-State",  		// Sent unchanged from the AA Proxy
                              		// to the RADIUS client or sent
                              		// from the RADIUS client to
                              		// the RADIUS server
      "Login-LAT-Service",    	// Node to which the user wishes to connect.
      "Login-LAT-Node",       	// Identity of LAT node
                              		// to which the user wishes to connect
      "Login-LAT-Group",      	// LAT group that the user wishes to
                              		// be a member of
      "CHAP-Challenge",       	// CHAP Challenge for use in CHAP calculation
      "NAS-Port-Type",       	// Physical port type of the NAS
      "Port-Limit",           	// Simultaneous use of user for this NAS
      "Login-LAT-Port"       	// LAT Port that the user wishes to connect to
   };
	

    /**
     * This dialog edits one Property entity and requires both its name and its value.
     */
    public class NameValueDialog extends EntityDialog
    {

        public NameValueDialog(Shell parentShell, Manager manager, Entity selected)
        {
            super(parentShell, "RADIUS_ATTRIBUTE_DIALOG", manager, selected);
        }

        public NameValueDialog(Shell parentShell, Manager manager, EntityType type, KeyHolder parentKeyHolder)
        {
            super(parentShell, "RADIUS_ATTRIBUTE_DIALOG", manager, type, parentKeyHolder);
        }
        
        public String getHelpID() {
			return "radius_attribute_dialog.help";
		}

        protected Control createDialogArea(Composite parent)
        {
            Composite composite = (Composite)super.createDialogArea(parent);
            GridLayout layout = new GridLayout();
            layout.numColumns = 2;
            layout.marginRight = 7;
            composite.setLayout(layout);
            
            Label label = new Label(composite, SWT.LEFT);
            label.setText(___2("RADIUS_ATTRIBUTE_NAME_LABEL"));
            
            ComboAttribute name = new ComboAttribute("name", composite, SWT.DROP_DOWN, false);
            // The name can't be environmentalized, so it stays a literal attribute name.
            name.setEnvironmentalizable(false);
            name.setItems(attributeNames);
            name.setDisplayName(___2("RADIUS_ATTRIBUTE_NAME_DISPLAY_NAME"));
            
            name.setLayoutData(getFillSpanGrid(1));
            addRequiredAttribute(name);
            
            label = new Label(composite, SWT.LEFT);
            label.setText(___2("RADIUS_ATTRIBUTE_VALUE_LABEL"));
            
            TextAttribute value = new TextAttribute("value", composite);
            value.setDisplayName(___2("RADIUS_ATTRIBUTE_VALUE_DISPLAY_NAME"));
            value.setLayoutData(getFillSpanGrid(1));
            addRequiredAttribute(value);
            
            // Fields are filled from the entity only after every attribute has been created.
            initialize(getEntity());
            
            return composite;
        }
    }
}
