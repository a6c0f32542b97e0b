/*
 * Builds a dialog that edits or creates the OES SSM settings entity across two tabs. One tab holds
 * a multi-line name authority definition that can be loaded from a file. The other holds an
 * enabled flag, an application name, a config id, a property table and a policy domain name. The
 * text and checkbox fields register as required attributes with the base dialog, while the
 * property table is kept in propertiesPanel. initialize fills both, and getCommand combines the
 * base add or edit command with the table's command, so the table must exist before either runs.
 */
package com.fenlefen.client.manager.filter.oracle.oes;

import com.fenlefen.client.manager.EntityDialog;
import com.fenlefen.client.manager.GlobalResources;
import com.fenlefen.client.manager.Manager;
import com.fenlefen.client.manager.attr.ButtonAttribute;
import com.fenlefen.client.manager.attr.TextAttribute;
import com.fenlefen.client.manager.commands.AddEntityCommand;
import com.fenlefen.client.manager.commands.EditFieldCommand;
import com.fenlefen.client.manager.commands.FenlefenCompoundCommand;
import com.fenlefen.client.manager.filter.PropertiesTablePanel;
import com.fenlefen.client.manager.util.SWTUtil;
import com.fenlefen.common.util.FileUtil;
import com.fenlefen.es.ESPK;
import com.fenlefen.es.Entity;
import com.fenlefen.es.EntityType;
import com.fenlefen.trace.Trace;

import java.io.File;

import org.eclipse.gef.commands.Command;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.FileDialog;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.TabFolder;
import org.eclipse.swt.widgets.TabItem;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.Text;

public class SSMSettingsDialog extends EntityDialog {

	
	/**
	 * Assigned in getPropertiesPanel; initialize and getCommand dereference it, so both depend on
	 * the SSM tab having been built.
	 */
	ApplicationConfigurationPropertiesTablePanel propertiesPanel;
	
	
	
	/**
	 * Constructor for SSMSettingsDialog.
	 * @param parentShell
	 * @param manager
	 * @param type
	 * @param parentKey
	 */
	public SSMSettingsDialog(Shell parentShell, Manager manager,
			EntityType type, ESPK parentKey) {
		super(parentShell, "OES_SETTINGS_DIALOG_TITLE", manager, type,
				parentKey);
	}

	/**
	 * Constructor for SSMSettingsDialog.
	 * @param parentShell
	 * @param manager
	 * @param type
	 * @param parentKey
	 * @param title
	 */
	public SSMSettingsDialog(Shell parentShell, Manager manager,
			EntityType type, ESPK parentKey, String title) {
		super(parentShell, title, manager, type, parentKey);
	}

	/**
	 * Constructor for SSMSettingsDialog.
	 * @param parentShell
	 * @param manager
	 * @param entity
	 */
	public SSMSettingsDialog(Shell parentShell, Manager manager, Entity entity) {
		super(parentShell, "OES_SETTINGS_DIALOG_TITLE", manager, entity);
	}

	/**
	 * Constructor for SSMSettingsDialog.
	 * @param parentShell
	 * @param manager
	 * @param entity
	 * @param title
	 */
	public SSMSettingsDialog(Shell parentShell, Manager manager, Entity entity, String title) {
		super(parentShell, title, manager, entity);
	}
	
	public String getHelpID() {
		return "oracle_oes_ssm_settings.help";
	}
	
    protected Composite getDialogArea(Composite parent) {
    	// Delegates to the base createDialogArea, which builds a composite under the given parent.
    	// It is used for the dialog body and again inside the tab folder for the SSM tab.
    	return (Composite)super.createDialogArea(parent);
    }
    
    /**
     * @see EntityDialog#createDialogArea(Composite)
     */
    protected Control createDialogArea(Composite parent) {

        Composite composite = getDialogArea(parent);

		// The folder fills the dialog area in both directions and takes any extra space when the
		// dialog is resized.
		TabFolder folder = new TabFolder(composite, SWT.NONE);
		GridData gridData = new GridData();
		gridData.horizontalAlignment = GridData.FILL;
		gridData.grabExcessHorizontalSpace = true;
		gridData.verticalAlignment = GridData.FILL;
		gridData.grabExcessVerticalSpace = true;
		folder.setLayoutData(gridData);

		// create name authority panel
		TabItem tab = new TabItem(folder, SWT.NO_FOCUS, 0);
		// Tabs are inserted at index 0, so this name authority tab ends up second once the
		// settings tab is inserted ahead of it.
		tab.setControl(getNameAuthorityPanel(folder));
		tab.setText(___2("OES_SSM_NAME_AUTHORITY_DEFINITION_TAB_LABEL"));

		// create settings panel
		tab = new TabItem(folder, SWT.NO_FOCUS, 0);
		// Building this tab runs its own initialize call before the tab item receives the control.
		tab.setControl(getSSMPanel(folder));
		tab.setText(___2("OES_SSM_SETTINGS_TAB_LABEL"));


		// Selects index 0, which after the two inserts is the settings tab.
		folder.setSelection(0);
		// Runs again once both tabs exist, so attributes registered on the name authority tab are
		// loaded as well.
		initialize(getEntity());
		return composite;
    }
    
	protected Control getSSMPanel(Composite parent) {
		
		Composite composite = getDialogArea(parent);
	    GridLayout layout = new GridLayout();
	    // One column stacks the name, property and policy domain panels vertically, each filling
	    // the width.
	    layout.numColumns = 1;    
	    composite.setLayout(layout);
		getNamePanel(composite).setLayoutData(getFillSpanGrid(1));
		getPropertiesPanel( composite ).setLayoutData( getFillSpanGrid( 1 ) );
		getPolicyDomainPanel(composite).setLayoutData(getFillSpanGrid(1));
		// propertiesPanel was assigned two lines above, so initialize can load the table here.
		initialize(getEntity());
		return composite;
	}
	
	public Composite getNamePanel( Composite parent ) {
        Composite container = new Composite( parent, SWT.NONE );
        GridLayout layout = new GridLayout();
        layout.numColumns = 2;   
        layout.marginRight = 7; 
        container.setLayout( layout );
       
        ButtonAttribute enabled = new ButtonAttribute("enabled", container, SWT.CHECK);
        enabled.setText(___2( "OES_SETTINGS_APPLICATION_ENABLED_LABEL" ));
        // The checkbox spans both columns, so each label/text pair below starts a fresh row.
        enabled.setLayoutData(SWTUtil.getHorizontalSpanGrid(2));
        addRequiredAttribute(enabled);
        
        Label label = new Label( container, SWT.NONE );      
        label.setText( ___2( "OES_SETTINGS_APPLICATION_NAME_LABEL" ) );
        Text jmsServiceName = new Text(container, SWT.BORDER | SWT.SINGLE);
        GridData gridData = new GridData();
        gridData.horizontalAlignment = GridData.FILL;
        gridData.grabExcessHorizontalSpace = true;
        jmsServiceName.setLayoutData(gridData);
        // The attribute wraps the Text created above instead of creating its own, so the layout
        // data set on that widget applies.
        TextAttribute appAtt = new TextAttribute("appConfigName", jmsServiceName);
        appAtt.setDisplayName( ___2("OES_SETTINGS_APPLICATION_NAME_LABEL") );
		addRequiredAttribute( appAtt );
		
		label = new Label( container, SWT.NONE );      
        label.setText( ___2( "OES_SETTINGS_CONFIG_ID_LABEL" ) );
        Text configId = new Text(container, SWT.BORDER | SWT.SINGLE);
        gridData = new GridData();
        gridData.horizontalAlignment = GridData.FILL;
        gridData.grabExcessHorizontalSpace = true;
        configId.setLayoutData(gridData);
        TextAttribute configAtt = new TextAttribute("configId", configId);
        configAtt.setDisplayName( ___2("OES_SETTINGS_CONFIG_ID_LABEL") );
		addRequiredAttribute( configAtt );
        
        return container;
	}
	
	public Composite getPropertiesPanel( Composite parent ) {
        Composite container = new Composite( parent, SWT.NONE );
        GridLayout layout = new GridLayout();
        layout.numColumns = 2;     
        container.setLayout( layout );

        Label label = new Label( container, SWT.NONE );
		label.setText( ___2( "APP_CONFIG_PROPERTIES_LABEL" ) );
		label.setLayoutData( SWTUtil.getHorizontalSpanGrid( 3 ) );
		
		propertiesPanel = new ApplicationConfigurationPropertiesTablePanel();
		Composite table = propertiesPanel.createControl( container );
		GridData gridData = getFillSpanGrid( 2 );
		// The height hint asks the layout for 250 pixels for the table, whatever number of rows it
		// holds.
		gridData.heightHint = 250;
		table.setLayoutData(gridData);
		
		return container;
	}
	
	
	public Composite getPolicyDomainPanel( Composite parent ) {
        Composite container = new Composite( parent, SWT.NONE );
        GridLayout layout = new GridLayout();
        layout.numColumns = 2;       
        container.setLayout( layout );
        
        Label label = new Label( container, SWT.NONE );
		label.setText( ___2( "OES_SETTINGS_POLICY_DOMAIN_NAME_LABEL" ) );
		Text domainName = new Text(container, SWT.BORDER | SWT.SINGLE);
		GridData gridData = new GridData();
        gridData.horizontalAlignment = GridData.FILL;
        gridData.grabExcessHorizontalSpace = true;
        domainName.setLayoutData(gridData);
		TextAttribute domainAtt = new TextAttribute("domainName", domainName);
        domainAtt.setDisplayName( ___2("OES_SETTINGS_POLICY_DOMAIN_NAME_LABEL") );
		addRequiredAttribute( domainAtt );
		

		
		return container;
		
	}
	
	 private Composite getNameAuthorityPanel(Composite parent) {
		Composite container = new Composite( parent, SWT.NONE );
		GridLayout l = new GridLayout(1, false);
		l.marginRight = 7;
		container.setLayout( l );
		container.setLayoutData( SWTUtil.getFillSpanGrid( 1 ) );
		
		Label label = new Label( container, SWT.NONE );
		label.setText( ___2( "OES_SSM_NAME_AUTHORITY_DEFINITION_FILE_LABEL" ) );
				
		// Multi-line bordered text with a vertical scroll bar. It is final so the browse listener
		// below can write into it.
		final TextAttribute nameAuthorityDefinition = new TextAttribute("nameAuthorityDefinition", container, SWT.MULTI | SWT.BORDER | SWT.V_SCROLL );
		nameAuthorityDefinition.setDisplayName( ___2( "OES_SSM_NAME_AUTHORITY_DEFINITION_FILE_LABEL" ) );
		GridData gridData = new GridData(GridData.FILL_BOTH);
		gridData.grabExcessHorizontalSpace = true;
		gridData.grabExcessVerticalSpace = true;
		gridData.widthHint = 300;
		nameAuthorityDefinition.getControl().setLayoutData(gridData);
		addRequiredAttribute( nameAuthorityDefinition );
		
        Button browse = new Button( container, SWT.PUSH );
        browse.setText( GlobalResources.BUTTON_BROWSE );
        browse.addSelectionListener( new SelectionAdapter() {
        	public void widgetSelected( SelectionEvent event ) {
        		FileDialog dialog = new FileDialog( getShell(), SWT.OPEN );
            	// FileDialog.open returns null when the user cancels, and in that case the text is
            	// left untouched.
            	String fileName = dialog.open();
            	if( fileName != null ) {
            		try {
            			File file = new File( fileName );
            			byte[] contents = FileUtil.loadFile( file );
            			// The file's bytes are decoded with the platform default charset and
            			// replace the whole text.
            			nameAuthorityDefinition.setText( new String( contents ));
            		} catch( Exception exp ) {
            			// A read failure is only logged, and the field keeps its previous content.
            			Trace.error( "Problem loading file: " + exp.getMessage() );
            			Trace.debug( exp );
                    }
            	}
        	}
        });
        
        // Right-aligns the browse button under the text area in the one-column layout.
        gridData = new GridData( GridData.HORIZONTAL_ALIGN_END );
        gridData.horizontalSpan = 1;
        browse.setLayoutData( gridData );
        return container;
	}
	


	public boolean initialize(Entity entity) {
		// If the base initialise fails, false is returned before the table is touched.
		if (!super.initialize(entity)) {
			return false;
		}
		try {
			propertiesPanel.initialize(entity);
		} catch (Exception exp) {
			// A failure while loading the table is only logged, and the dialog still returns true.
			Trace.error("There was a problem initing the JMS tables: " + exp.getMessage());
			Trace.debug(exp);
		}
		return true;
	}
	
	/**
     * @see EntityDialog#getCommand()
     */
	public Command getCommand(){
		FenlefenCompoundCommand command = new FenlefenCompoundCommand();
		Command cmd = super.getCommand();
		command.add(cmd);
		// The cast relies on the base command being an EditFieldCommand when editing and an
		// AddEntityCommand when creating; any other type throws ClassCastException. The table's
		// command is built from that parent command, so the property rows apply to the same
		// entity.
		if (isEdit()) {
			command.add(propertiesPanel.getCommand((EditFieldCommand)cmd));
		} else {	
			command.add(propertiesPanel.getCommand((AddEntityCommand)cmd));
		}
        return command;	
	}

	/**
	 * Name/value table whose rows are child entities of type "Property", with its own text for
	 * confirming a delete.
	 */
	public class ApplicationConfigurationPropertiesTablePanel extends PropertiesTablePanel {
    	
		public void createColumns( Table table ) {
			TableColumn column = new TableColumn( table, SWT.LEFT );
			column.setText( SSMSettingsDialog.this.___2( "APP_CONFIG_PROPERTY_NAME_COLUMN" ) );
			column.setWidth( 200 );
		
			column = new TableColumn( table, SWT.LEFT );
			column.setText( SSMSettingsDialog.this.___2( "APP_CONFIG_PROPERTY_VALUE_COLUMN" ) );
			column.setWidth( 200 );
		}
		
		public String getChildType() {
			return "Property";
		}
		
		public String getDeleteConfirmMsg( Entity entity ) {
			return SSMSettingsDialog.this.___2( "APP_CONFIG_DELETE_SELECTED_PROPERTY_CONFIRM" );
		}
	} 	
}
