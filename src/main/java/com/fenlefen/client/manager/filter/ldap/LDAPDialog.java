/*
 * Builds and runs a dialog that creates or edits an LDAP connection entity: a name combo, URL,
 * cache timeout and size, authentication and SSL fields, and a table of extra JNDI properties.
 * createDialogArea builds the widgets through getNamePanel and then calls initialize, which loads
 * the entity's values and the property table. The Test Connection button runs testConnection,
 * which feeds the current field values and table rows to an LdapLookup, with temporary certificate
 * and lookup resources released afterwards. On finish, performFinish validates the input and
 * getCommand joins the entity command with the table's command.
 */
package com.fenlefen.client.manager.filter.ldap;

import com.fenlefen.client.manager.Capabilities;
import com.fenlefen.client.manager.EntityComboDialog;
import com.fenlefen.client.manager.Manager;
import com.fenlefen.client.manager.ManagerEntityStore;
import com.fenlefen.client.manager.attr.ButtonAttribute;
import com.fenlefen.client.manager.attr.NumberAttribute;
import com.fenlefen.client.manager.attr.PasswordAttribute;
import com.fenlefen.client.manager.attr.PropertiesAttribute;
import com.fenlefen.client.manager.attr.ScreenAttribute;
import com.fenlefen.client.manager.attr.TextAttribute;
import com.fenlefen.client.manager.commands.AddEntityCommand;
import com.fenlefen.client.manager.commands.EditFieldCommand;
import com.fenlefen.client.manager.commands.FenlefenCompoundCommand;
import com.fenlefen.client.manager.filter.PropertiesTablePanel;
import com.fenlefen.client.manager.filter.cert.CertificateSelector;
import com.fenlefen.client.manager.table.EntityTableEntry;
import com.fenlefen.client.manager.ui.ListEntityChildrenCombo;
import com.fenlefen.client.manager.util.MsgBox;
import com.fenlefen.client.manager.util.SWTUtil;
import com.fenlefen.common.crypto.PasswordCipher;
import com.fenlefen.common.ldap.LdapLookup;
import com.fenlefen.es.ESPK;
import com.fenlefen.es.Entity;
import com.fenlefen.es.EntityStore;
import com.fenlefen.es.EntityStoreException;
import com.fenlefen.es.EntityType;
import com.fenlefen.es.Value;
import com.fenlefen.precipitate.ESSolutionPack;
import com.fenlefen.security.cert.PersonalInfo;
import com.fenlefen.store.cert.CertStore;
import com.fenlefen.trace.Trace;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Vector;

import org.eclipse.gef.commands.Command;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.Text;

/**
 * A dialog for the creation/editing of an ldap cfg
 *
 */
public class LDAPDialog extends EntityComboDialog {
	
	private static final String LDAP_DIALOG_TITLE = "LDAP_DIALOG_TITLE";
	private static final String LDAP_DIALOG_NAME_LABEL = "LDAP_DIALOG_NAME_LABEL";
	private static final String LDAP_DIALOG_URL_LABEL = "LDAP_DIALOG_URL_LABEL";
	private static final String LDAP_DIALOG_URL_ATTR_DISP = "LDAP_DIALOG_URL_ATTR_DISP";
	
	/**
	 * Null until getNamePanel runs; testConnection and performFinish call it, so they depend on
	 * the dialog area having been built.
	 */
	LDAPAttrHelper helper = null;
	/**
	 * Created in getNamePanel; initialize and getCommand dereference it, so both must run after
	 * createDialogArea.
	 */
	AddtionalJNDIPropertiesTablePanel addtionalJNDIPropertiesTablePanel;
	
	/**
	 * Constructor used for editing
	 * @param parentShell
	 * @param manager
	 * @param e
	 */
	public LDAPDialog(Shell parentShell, Manager manager, Entity e) {
		super(parentShell, LDAP_DIALOG_TITLE, manager, e);
	}
	
	/**
	 * Constructor used for editing
	 * @param parentShell
	 * @param manager
	 * @param key
	 */
	public LDAPDialog(Shell parentShell, Manager manager, ESPK key) {
		super(parentShell, LDAP_DIALOG_TITLE, manager, key);
	}

	/**
	 * Constructor used for creation
	 * @param parentShell
	 * @param manager
	 * @param type
	 * @param parentKey
	 */
	public LDAPDialog(Shell parentShell, Manager manager, EntityType type, ESPK parentKey) {
		super(parentShell, LDAP_DIALOG_TITLE, manager, type, parentKey);
	}

	/* (non-Javadoc)
	 * @see com.fenlefen.client.manager.EntityDialog#getHelpID()
	 */
	public String getHelpID() {
		return "ldap_dialog.help";
	}
	
	/* (non-Javadoc)
	 * @see org.eclipse.jface.dialogs.Dialog#createDialogArea(org.eclipse.swt.widgets.Composite)
	 */
	protected Control createDialogArea(Composite parent) {
		Composite composite = (Composite)super.createDialogArea(parent);
		GridLayout layout = new GridLayout();
		layout.numColumns = 1;
		composite.setLayout(layout);
		
		getNamePanel(composite);
		
		// Must follow getNamePanel, because initialize loads the property table panel that
		// getNamePanel creates; calling it earlier would hit a null panel.
		initialize(getEntity());
		
		return composite;
		
	}

	/**
	 * Lays out a two-column grid where each label sits beside its control, while the helper panel,
	 * test button, table label and table each span both columns.
	 */
	private void getNamePanel(Composite parent) {
		Composite c = createPanel(parent);
		Label l;
		Text t;
		NumberAttribute na;
		TextAttribute ta;
		
		GridLayout layout = new GridLayout();
		layout.numColumns = 2;
		layout.marginRight = 7;
		c.setLayout(layout);
		
		l = new Label(c, SWT.NONE);
		l.setText(___2(LDAP_DIALOG_NAME_LABEL));
			
		ListEntityChildrenCombo combo = createCombo(c, SWT.BORDER);
		addAttribute(new PropertiesAttribute("name", combo) {
			// The stored name is the combo's display text, so a typed name is saved as well as one
			// picked from the list.
			public Value getCurrentValue() {
				return new Value(getCombo().getDisplayValue());
			}
		});
		
		l = new Label(c, SWT.NONE);
		l.setText(___2(LDAP_DIALOG_URL_LABEL));
		t = new Text(c, SWT.BORDER);
		ta = new TextAttribute("url", t);
		ta.setDisplayName(___2(LDAP_DIALOG_URL_ATTR_DISP));
		addRequiredAttribute(ta);
		GridData gd = new GridData();
		gd.horizontalAlignment = SWT.FILL;
		gd.grabExcessHorizontalSpace = true;
		t.setLayoutData(gd);

		l = new Label(c, SWT.NONE);
		l.setText(___2("LDAP_DIALOG_CACHE_TIMEOUT_LABEL"));
		t = new Text(c, SWT.BORDER);
		na = new NumberAttribute("cacheTimeout", t);
		na.setDisplayName(___2("LDAP_DIALOG_CACHE_TIMEOUT_DISP"));
		// Cache timeout and cache size are both registered as required number attributes, unlike
		// the helper's authentication fields, which are added without the required flag.
		addRequiredAttribute(na);
		gd = new GridData();
		gd.horizontalAlignment = SWT.FILL;
		gd.grabExcessHorizontalSpace = true;
		t.setLayoutData(gd);
		
		l = new Label(c, SWT.NONE);
		l.setText(___2("LDAP_DIALOG_CACHE_SIZE_LABEL"));
		t = new Text(c, SWT.BORDER);
		na = new NumberAttribute("cacheSize", t);
		na.setDisplayName(___2("LDAP_DIALOG_CACHE_SIZE_DISP"));
		addRequiredAttribute(na);
		gd = new GridData();
		gd.horizontalAlignment = SWT.FILL;
		gd.grabExcessHorizontalSpace = true;
		t.setLayoutData(gd);
		
		Composite panel = new Composite(c, SWT.NONE);
		helper = new LDAPAttrHelper(panel);
		addAttributes(helper.createAttributes());
		
		gd = new GridData();
		gd.horizontalAlignment = SWT.FILL;
		gd.grabExcessHorizontalSpace = true;
		gd.horizontalSpan = 2;
		panel.setLayoutData(gd);
		
		Button button = new Button(c, SWT.PUSH);
		button.setText(___2("LDAP_TEST_CONNECTION_BUTTON"));
		
		gd = new GridData();
		// Spans both columns and aligns to the end, so the button sits right-aligned below the
		// authentication panel.
		gd.horizontalAlignment = GridData.END;
		gd.horizontalSpan = 2;
		button.setLayoutData(gd);
		
		button.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent event) {
				testConnection();
		    }
		});
		
		// add custom JNDI properties table
		l = new Label(c, SWT.NONE);
		l.setText(___2("ADDTIONAL_JNDI_PROPERTIES_TABLE_LABEL"));
		l.setLayoutData(SWTUtil.getHorizontalSpanGrid(2));
		addtionalJNDIPropertiesTablePanel = new AddtionalJNDIPropertiesTablePanel();
		Composite table = addtionalJNDIPropertiesTablePanel.createControl(c);
		GridData gridData = getFillSpanGrid(2);
		// Fixes the table's preferred height at 250 pixels so it doesn't collapse inside the grid.
		gridData.heightHint = 250;
		table.setLayoutData(gridData);
	}
	
	/**
	 * Any error thrown while building the test configuration, finding a certificate or connecting
	 * is caught below and shown as a failure dialog, so the user sees no exception escape.
	 */
	private void testConnection() {
		ManagerEntityStore es = null;
		PasswordCipher cipher = null;
		CertStore testCertStore=null;
		LdapLookup ll = null;
		try {
			es = getManager().getSelectedEntityStore();
			cipher = es.getPasswordCipher();
			Entity methodCfg = createEntityForTest();
			
			if (methodCfg.getBooleanValue("sslEnabled")) {
				// client side store needs to be created from relevant policy store
				
				// check it's not already set up by looking to CertStore::getInstance()
					if (CertStore.getInstance() == null) {
						testCertStore = createCertStoreForTest(es, cipher);
					}
			}
			
			if (methodCfg==null) {
				return;
			}
			
			// When helper validation fails, the lookup is never built and this method shows no
			// result dialog of its own.
			if (helper.validate()) {
				
				// add custom JNDI properties table entities
				Collection<Entity> custom_params = new ArrayList<Entity>();
				for( int i = 0; i < addtionalJNDIPropertiesTablePanel.getTable().getItemCount(); i++ ) {
					// Each table row carries an EntityTableEntry whose entity holds a property's
					// name and value; all rows are passed to the lookup as extra JNDI parameters.
					final EntityTableEntry tableEntry = (EntityTableEntry) addtionalJNDIPropertiesTablePanel.getTable().getItem( i ).getData();
					final Entity property = tableEntry.getEntity();
					custom_params.add( property );
					Trace.debug( "found custom JNDI param: '" + property.getStringValue( "name" ) +
							"' = '" + property.getStringValue( "value" ) + "'" );
				}
				
				// getPersonalInfo returns null unless the auth type is EXTERNAL, so only
				// client-certificate authentication gets personal info here.
				ll = new LdapLookup(es, methodCfg, cipher, getPersonalInfo( methodCfg ), custom_params  );
				
				ll.testcon();
				MsgBox.info(___2("LDAP_TEST_CONNECTION_SUCCESS"), ___2("LDAP_TEST_CONNECTION_STATUS_TITLE"));
			}
			
			
		} catch (Throwable e) {
			Trace.error(e);
			MsgBox.showError(___2("LDAP_TEST_CONNECTION_FAIL"), ___2("LDAP_TEST_CONNECTION_STATUS_TITLE"), e);
		}
		finally {
			// Only a store created by this call is unloaded; a pre-existing global store is left
			// untouched.
			if (testCertStore!=null) {
				testCertStore.unload();
			}
			
			if( ll != null ) {
				try {
					// Release errors are swallowed so cleanup can't replace the success or failure
					// message already shown.
					ll.release();
				} catch (Throwable th) { /* ignore this */}
			}
		}
	}
	
	

	/**
	 * Create a store we can use to try a connection without modifying any saved LDAP
	 * config
	 * @param es
	 * @param cipher
	 * @return
	 */
	private CertStore createCertStoreForTest(ManagerEntityStore es, PasswordCipher cipher) throws EntityStoreException {
		
		// Takes the first Certificates child of the root; if there is none, next() throws, and
		// testConnection reports that as a failed test.
		ESPK rootPK = es.getRootPK();
		
		// find certificates
		EntityType certEt = es.getTypeForName("Certificates");
		Collection<?> certs = es.listChildren(rootPK, certEt);
		ESPK certESPK = (ESPK)certs.iterator().next();
		Entity certCfg = es.getEntity(certESPK);
		
		// create temp certstore
		CertStore certStore = new CertStore();
		// The store is configured from the selected entity store and cipher, and testConnection
		// unloads it once the test ends.
		certStore.configure(new ESSolutionPack(es, cipher, null), certCfg);

		return certStore;
	}

	private PersonalInfo getPersonalInfo( Entity entity ) throws Exception {
		
		// EXTERNAL authentication needs a selected certificate: a missing or ES_NULL_PK reference,
		// a store without certificate support, or an absent certificate entity each throw an
		// exception whose message testConnection shows.
		if (entity.getStringValue("authType").equalsIgnoreCase("EXTERNAL")) {
			ESPK cr = entity.getReferenceValue("sslCertificate");
			if (cr == null || cr.equals(EntityStore.ES_NULL_PK)) {
				throw new Exception(___2("LDAP_TEST_CONNECTION_PLEASE_SELECT_CERT"));
			}
			
			EntityStore es = manager.getSelectedEntityStore();
			Entity certinfo = null;
			
			if (Capabilities.doesCertificates(es)) {
				certinfo = es.getEntity(cr);
				if (certinfo != null) {
					return CertificateSelector.getInfo(certinfo);
				}
			}
			throw new Exception(___2("LDAP_TEST_CONNECTION_CANNOT_FIND_CERT_DETAILS"));
			
		}
		
		return null;
		
	}
	
	/**
	 * Helper that creates the authentication and SSL attributes of the dialog
	 *
	 */
	public class LDAPAttrHelper extends com.fenlefen.client.manager.filter.ldap.LDAPHelper {
		
		public LDAPAttrHelper(Composite parent) {
			// Passes its own class to LDAPHelper, whose widget fields (authNType, userName,
			// password, realm, ssl, selectCert) the attributes below bind to.
			super(parent, LDAPDialog.LDAPAttrHelper.class);
		}
		
		public Vector<ScreenAttribute> createAttributes() {
			Vector<ScreenAttribute> attrs = new Vector<ScreenAttribute>();
			
			// The auth type attribute is marked environmentalizable; the other helper attributes
			// keep the default.
			PropertiesAttribute authAtt = new PropertiesAttribute("authType", authNType, true);
			authAtt.setEnvironmentalizable(true);
			attrs.add(authAtt);
			attrs.add(new TextAttribute("userName", userName));
			PasswordAttribute pass = new PasswordAttribute("password", password);
			attrs.add(pass);
			attrs.add(new TextAttribute("authRealm", realm));
			ButtonAttribute attr = new ButtonAttribute("sslEnabled", ssl);
			// Gives the SSL button the pair "1" and "0" as its on and off values.
			attr.setOnOff("1", "0");
			attrs.add(attr);
			attrs.add(selectCert);
			
			return attrs;
		}
	}
	
    /**
     * panel allowing ability to add custom properties
     */
    public class AddtionalJNDIPropertiesTablePanel extends PropertiesTablePanel{    	
    	
    	/**
    	 * Two left-aligned columns, 200 pixels each, for property name and value.
    	 */
    	public void createColumns( Table table ){
    		TableColumn column = new TableColumn( table, SWT.LEFT );
            column.setText( LDAPDialog.this.___2( "ADDTIONAL_JNDI_PROPERTY_NAME_COLUMN" ) );
            column.setWidth( 200 );

            column = new TableColumn( table, SWT.LEFT );
            column.setText( LDAPDialog.this.___2( "ADDTIONAL_JNDI_PROPERTY_VALUE_COLUMN" ) );
            column.setWidth( 200 );  	
    	}
    	
    	public String getChildType(){
    		// Rows in this table are child entities of type "Property" under the LDAP entity.
    		return "Property";
    	}
    	
    	public String getDeleteConfirmMsg( Entity entity ){
    		// Returns the same confirmation text whatever entity is selected.
    		return LDAPDialog.this.___2("ADDTIONAL_JNDI_PROPERTY_DELETE_SELECTED_PROPERTY_CONFIRM");
    	}
    }
    

    public boolean performFinish(Entity entity) {
    	// Short-circuit order means helper validation runs only after the superclass finish
    	// succeeds.
    	if (super.performFinish(entity) && helper.validate()) {
    		return true;
    	}
    	
    	return false;
    }
    
	/* (non-Javadoc)
	 * @see com.fenlefen.client.manager.EntityDialog#initialize(com.fenlefen.es.Entity)
	 */
	public boolean initialize(Entity e) {
		if (super.initialize(e) == false) { return false; }
		
		// initialize custom JNDI params
		try{
			// A failure loading the property table is logged and ignored, so the dialog still
			// opens with the other fields filled and initialize returns true.
			addtionalJNDIPropertiesTablePanel.initialize( e );
		}catch(Exception exp){
			Trace.error( "There was a problem initing the JNDI property table: "+exp.getMessage() );
			Trace.debug( exp );
		}
		
		return true;
	}

	public Command getCommand() {
		FenlefenCompoundCommand command = new FenlefenCompoundCommand();
		Command cmd = super.getCommand();
		
		command.add( cmd );
		
		// The superclass command is an EditFieldCommand when editing and an AddEntityCommand when
		// creating; the panel builds its property command from whichever it is, and that command
		// is added after the main one.
		if( isEdit() ){
			command.add( addtionalJNDIPropertiesTablePanel.getCommand( (EditFieldCommand)cmd ) );
		}else{
			command.add( addtionalJNDIPropertiesTablePanel.getCommand( (AddEntityCommand)cmd ) );
		}
		
    	return command;
    }
}
