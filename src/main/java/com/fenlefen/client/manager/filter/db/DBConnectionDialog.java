/*
 * Builds the modal editor for one database connection entity, which is either an existing entity
 * or a new child of a given parent key. createDialogArea lays out two panels that register screen
 * attributes: the name, URL, user name and password-type fields, then the numeric pool settings.
 * It then adds a test button and initializes the attributes from the entity. The test button
 * builds a temporary entity from the current field values, configures JDBC drivers from the store,
 * opens one connection and reports success or failure in a message box. Inside the password group,
 * a selection listener on the radio buttons enables only the field that matches the chosen
 * password type.
 */
package com.fenlefen.client.manager.filter.db;

import com.fenlefen.client.manager.EntityComboDialog;
import com.fenlefen.client.manager.Manager;
import com.fenlefen.client.manager.attr.NumberAttribute;
import com.fenlefen.client.manager.attr.PasswordAttribute;
import com.fenlefen.client.manager.attr.PropertiesAttribute;
import com.fenlefen.client.manager.attr.RadioGroupAttribute;
import com.fenlefen.client.manager.attr.TextAttribute;
import com.fenlefen.client.manager.ui.ListEntityChildrenCombo;
import com.fenlefen.client.manager.util.MsgBox;
import com.fenlefen.client.manager.util.SWTUtil;
import com.fenlefen.common.crypto.PasswordCipher;
import com.fenlefen.common.db.DbConnection;
import com.fenlefen.common.db.DbConnectionBasic;
import com.fenlefen.common.db.DbConnectionFactory;
import com.fenlefen.es.ESPK;
import com.fenlefen.es.Entity;
import com.fenlefen.es.EntityStore;
import com.fenlefen.es.EntityType;
import com.fenlefen.es.Value;
import com.fenlefen.log.database.DBConfigUtil;
import com.fenlefen.precipitate.ESSolutionPack;
import com.fenlefen.store.system.JDBCDrivers;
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
import org.eclipse.swt.widgets.Text;

@SuppressWarnings("serial")
public class DBConnectionDialog extends EntityComboDialog 
{
	private static final String	DB_CONNECTION_DIALOG_TITLE = "DB_CONNECTION_DIALOG_TITLE";

    private static final String DB_CONNECTION_DIALOG_NAME_LABEL = "DB_CONNECTION_DIALOG_NAME_LABEL";
    private static final String DB_CONNECTION_DIALOG_URL_LABEL = "DB_CONNECTION_DIALOG_URL_LABEL";
    private static final String DB_CONNECTION_DIALOG_URL_ATTR_DISP = "DB_CONNECTION_DIALOG_URL_ATTR_DISP";
    private static final String DB_CONNECTION_DIALOG_USER_NAME_LABEL = "DB_CONNECTION_DIALOG_USER_NAME_LABEL";
    private static final String DB_CONNECTION_DIALOG_PASSWORD_LABEL = "DB_CONNECTION_DIALOG_PASSWORD_LABEL";
    private static final String DB_CONNECTION_DIALOG_ADVACED_TITLE = "DB_CONNECTION_DIALOG_ADVACED_TITLE";
    private static final String TEST_CONNECTION_BTN_TEXT = "TEST_CONNECTION_BTN_TEXT";
    private static final String TEST_CONNECTION_DIALOG_TITLE = "TEST_CONNECTION_DIALOG_TITLE";
    private static final String TEST_CONNECTION_OK = "TEST_CONNECTION_OK";
    private static final String TEST_CONNECTION_FAIL = "TEST_CONNECTION_FAIL";
    
	/**
	 * Opens the dialog on an existing connection entity.
	 */
	public DBConnectionDialog(Shell shell, Manager m, Entity e) 
	{
		super(shell, DB_CONNECTION_DIALOG_TITLE,m,e);
	}

	/**
	 * Opens the dialog for a new entity of the given type under parentKey.
	 */
	public DBConnectionDialog(Shell shell, Manager m, EntityType type, ESPK parentKey) 
	{
		super(shell, DB_CONNECTION_DIALOG_TITLE,m,type,parentKey);
	}
	
	@Override
	public String getHelpID() 
	{	return "dbconnection_dialog.help";	}
	
	/**
	 * Uses a one-column grid, so the name panel sits above the advanced panel.
	 */
	@Override	
	protected Control createDialogArea(Composite parent) 
	{		
		Composite composite = (Composite) super.createDialogArea(parent);
        GridLayout layout = new GridLayout();
        layout.numColumns = 1;
        layout.marginRight = 5;
        composite.setLayout(layout);
        
        getNamePanel(composite);
        getAdvancedPanel(composite);
        
        // The button is created on parent rather than composite, and spans two columns there.
        Button button = new Button(parent, SWT.PUSH);
        button.setText(getString(TEST_CONNECTION_BTN_TEXT));
        GridData gd = new GridData();
        gd.horizontalAlignment = GridData.END;
        gd.horizontalSpan = 2;
        button.setLayoutData(gd);
        button.addSelectionListener(new SelectionAdapter() {
            public void widgetSelected(SelectionEvent evt) {
                testConnection();
            }
        });
        
		// Runs after both panels have added their attributes, so every field exists when the
		// entity's values are applied.
		initialize(getEntity());

		return composite;
	}
	
	/**
	 * Nothing is shown when createEntityForTest returns null. Any failure along the way, including
	 * driver setup, is traced and reported in a single error box that receives the Throwable.
	 */
	private void testConnection() 
	{
	    DbConnection dbConnection = null;
        try {

            // create a new DbConnection temporary connection pool with the fields in the screen
            Entity testConnEntity = createEntityForTest();
            if (testConnEntity != null) {
                EntityStore es = getManager().getSelectedEntityStore();
                // The cipher of the selected store is handed to the temporary connection, which
                // uses it together with the fields of the test entity.
                PasswordCipher cipher = getManager().getSelectedEntityStore().getPasswordCipher();
                // configure the JDBC drivers
                Entity jdbcSet = DBConfigUtil.getJDBCDriverSetEntity(es);
                JDBCDrivers util = new JDBCDrivers();
                ESSolutionPack esSolPack = new ESSolutionPack(es, new PasswordCipher(""), null);
                util.configure(esSolPack, jdbcSet);
                
                dbConnection = new DbConnectionBasic(testConnEntity, cipher);
                // Success means only that one connection could be obtained; the returned
                // connection is not used.
                dbConnection.getConnection();
                MsgBox.info( getString(TEST_CONNECTION_OK), getString(TEST_CONNECTION_DIALOG_TITLE));
            }
        } catch (Throwable t) {
            Trace.error(t);
            MsgBox.showError( getString(TEST_CONNECTION_FAIL), getString(TEST_CONNECTION_DIALOG_TITLE), t);
        } finally {
            // The connection is closed on every path. Errors from close are swallowed so they
            // cannot replace the success or failure message.
            if (dbConnection != null) {
                try {
                    dbConnection.close();
                } catch (Throwable ignored) {}
            }
        }

	}

    /**
     * Uses a two-column grid in which each row holds a label and its control.
     */
    private void getNamePanel(Composite parent) {
        Composite container = createPanel(parent);
        GridLayout layout = new GridLayout();
        layout.numColumns = 2;
        layout.marginRight = 7;
        container.setLayout(layout);
        
        Label label = new Label(container, SWT.NONE);
        label.setText(getString(DB_CONNECTION_DIALOG_NAME_LABEL));
        ListEntityChildrenCombo combo = createCombo(container, SWT.BORDER);
        // Saves the text shown in the combo as the "name" value.
        addAttribute(new PropertiesAttribute("name",combo) {
			@Override
			public Value getCurrentValue() 
			{	return new Value(getCombo().getDisplayValue());	}
		});
        
		label = new Label(container, SWT.NONE);
		label.setText(getString(DB_CONNECTION_DIALOG_URL_LABEL));
        Text url = new Text(container, SWT.BORDER);
    	// The URL is required; the label and display name are attached to the attribute.
    	TextAttribute attr = new TextAttribute("url", url);
    	attr.setDisplayName(getString(DB_CONNECTION_DIALOG_URL_ATTR_DISP));
    	attr.setLabel(label);
    	addRequiredAttribute(attr);
		GridData gd = new GridData();
		gd.horizontalAlignment = SWT.FILL;
		gd.grabExcessHorizontalSpace = true;
		url.setLayoutData(gd);
		
        label = new Label(container, SWT.NONE);
        label.setText(getString(DB_CONNECTION_DIALOG_USER_NAME_LABEL));
        // The user name is optional.
        Text username = new Text(container, SWT.BORDER);
        attr = new TextAttribute("username",username);
        attr.setLabel(label);
        addAttribute(attr);
		gd = new GridData();
		gd.horizontalAlignment = SWT.FILL;
		gd.grabExcessHorizontalSpace = true;
        username.setLayoutData(gd);

        /*
         * Create password panel
         */
        Group passwordGroup = new Group(container, SWT.NONE);
        // The password group spans both columns of the panel and has its own two-column grid.
        passwordGroup.setText(getString("DB_CONNECTION_PASSWORD_GROUP_NAME"));
		layout = new GridLayout();
		layout.numColumns = 2;
		passwordGroup.setLayout(layout);
		passwordGroup.setLayoutData(com.fenlefen.client.manager.util.SWTUtil.getHorizontalSpanGrid(2));
		
		// Uses two columns, so each radio button is followed on the same row by its field: the
		// entered password after the first button, the wildcard text after the second.
		RadioGroupAttribute passwordType = new RadioGroupAttribute( "passwordType", passwordGroup, 2 );
		passwordType.setFireSelectionEvent(true);
		
		// The value stored for each button is the matching DbConnectionFactory.PasswordType
		// constant turned into a string.
		final Button enteredButton = passwordType.addButton( getString("DB_CONNECTION_ENTERED_PASSWORD"), DbConnectionFactory.PasswordType.entered.toString() );

		final PasswordAttribute passwordEntered = new PasswordAttribute( "password", 
				(Composite)( passwordType.getControl() ) );
		passwordEntered.setDisplayName(getString( "DB_CONNECTION_ENTERED_PASSWORD_DISPLAY_NAME" ) );
		addAttribute(passwordEntered);
		
		GridData gridData = new GridData();
		gridData.horizontalSpan = 1;
		gridData.horizontalAlignment = GridData.FILL;
		gridData.grabExcessHorizontalSpace = true;
		passwordEntered.getControl().setLayoutData(gridData);
		
		final Button wildcardButton = passwordType.addButton( getString("DB_CONNECTION_WILDCARD_PASSWORD"), 
				DbConnectionFactory.PasswordType.wildcard.toString() );
		passwordType.setDisplayName(getString("DB_CONNECTION_WILDCARD_PASSWORD_DISPLAY_NAME"));
		final TextAttribute passwordWildcard = new TextAttribute( "wildcardPassword", 
				(Composite)( passwordType.getControl() ) );
		passwordWildcard.setDisplayName(getString( "DB_CONNECTION_WILDCARD_PASSWORD_DISPLAY_NAME" ) );
		addAttribute(passwordWildcard);
		
		gridData = new GridData();
		gridData.horizontalSpan = 1;
		gridData.horizontalAlignment = GridData.FILL;
		gridData.grabExcessHorizontalSpace = true;
		passwordWildcard.getControl().setLayoutData(gridData);
		
		// The password type is required, so one of the two buttons must be chosen.
		addRequiredAttribute(passwordType);

		passwordType.addListenerOnButtons( new SelectionAdapter()
			{
				public void widgetSelected(SelectionEvent event) 
				{
					// With neither button selected, the field states are left as they are.
					// Otherwise only the matching field is enabled. The wildcard field becomes
					// required only while its button is selected, and the entered password is
					// never made required here.
					if( enteredButton.getSelection() || wildcardButton.getSelection() )
					{
						passwordEntered.setEnabled( enteredButton.getSelection() );
						
						passwordWildcard.setEnabled( wildcardButton.getSelection() );
						passwordWildcard.setRequired( wildcardButton.getSelection() );
					}					
				}
			});
    }

    
    /**
     * Adds eight numeric settings, for pool size, idle limits, wait time and eviction, as label
     * and text rows in a titled two-column panel.
     */
    private void getAdvancedPanel(Composite parent) {
        Composite container = createPanel(parent,getString(DB_CONNECTION_DIALOG_ADVACED_TITLE));
        GridLayout layout = new GridLayout();
        layout.numColumns = 2;
        layout.marginRight = 5;
        container.setLayout(layout);
        createNumberAttribute(container, "initialSize", getString("DB_CONNECTION_DIALOG_INITIAL_SIZE_LABEL"), getString("DB_CONNECTION_DIALOG_INITIAL_SIZE_ATTR_DISP"));
        createNumberAttribute(container, "maxActive", getString("DB_CONNECTION_DIALOG_MAX_ACTIVE_LABEL"), getString("DB_CONNECTION_DIALOG_MAX_ACTIVE_ATTR_DISP"));
        createNumberAttribute(container, "maxIdle", getString("DB_CONNECTION_DIALOG_MAX_IDLE_LABEL"), getString("DB_CONNECTION_DIALOG_MAX_IDLE_ATTR_DISP"));
        createNumberAttribute(container, "minIdle", getString("DB_CONNECTION_DIALOG_MIN_IDLE_LABEL"), getString("DB_CONNECTION_DIALOG_MIN_IDLE_ATTR_DISP"));
        createNumberAttribute(container, "maxWait", getString("DB_CONNECTION_DIALOG_MAX_WAIT_LABEL"), getString("DB_CONNECTION_DIALOG_MAX_WAIT_ATTR_DISP"));
        createNumberAttribute(container, "timeBetweenEvictionRunsMillis", getString("DB_CONNECTION_DIALOG_TIME_BETWEEN_EVICTION_LABEL"), getString("DB_CONNECTION_DIALOG_TIME_BETWEEN_EVICTION_ATTR_DISP"));
        createNumberAttribute(container, "numTestsPerEvictionRun", getString("DB_CONNECTION_DIALOG_TESTS_PER_EVICTION_LABEL"), getString("DB_CONNECTION_DIALOG_TESTS_PER_EVICTION_ATTR_DISP"));
        createNumberAttribute(container, "minEvictableIdleTimeMillis", getString("DB_CONNECTION_DIALOG_MIN_IDLE_TIME_LABEL"), getString("DB_CONNECTION_DIALOG_MIN_IDLE_TIME_ATTR_DISP"));
    }
    
    /**
     * A non-null dispAttr makes the field required and gives it that display name; a null dispAttr
     * adds it as an optional field with no display name.
     */
    private void createNumberAttribute(Composite parent, String type, String labelText, String dispAttr) {
        Label label = new Label(parent, SWT.NONE);
        label.setText(labelText);
        Text text = new Text(parent, SWT.BORDER);
        NumberAttribute attr = new NumberAttribute(type, text);
        if (dispAttr != null) {
        	attr.setDisplayName(dispAttr);
        	addRequiredAttribute(attr);
        }
        else
        	addAttribute(attr);
		GridData gd = new GridData();
		gd.horizontalAlignment = SWT.FILL;
		gd.grabExcessHorizontalSpace = true;
        text.setLayoutData(gd);
    }
}
