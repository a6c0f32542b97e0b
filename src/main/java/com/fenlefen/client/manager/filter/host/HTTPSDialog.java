/*
 * Builds an SWT dialog that edits an entity's HTTPS settings by extending the HTTP dialog with
 * server certificate, SSL option, client-authentication, CA and SNI controls. createDialogArea
 * builds five tabs and then calls initialize, which fills the inherited attributes, the SNI child
 * table and the SSL option checkboxes from the entity. On save, getFieldValues appends an
 * "ssloptions" field made from the checked boxes, and getCommand wraps the parent's command and
 * the SNI table's command in one compound command. The sslOptions map is shared by panel building,
 * initialize and getFieldValues, so the panels must be built before initialize or getFieldValues
 * run.
 */
package com.fenlefen.client.manager.filter.host;

import com.fenlefen.client.manager.EntityDialog;
import com.fenlefen.client.manager.Manager;
import com.fenlefen.client.manager.attr.ButtonAttribute;
import com.fenlefen.client.manager.attr.CertTreeAttribute;
import com.fenlefen.client.manager.attr.NumberAttribute;
import com.fenlefen.client.manager.attr.RadioGroupAttribute;
import com.fenlefen.client.manager.attr.SelectCertAttribute;
import com.fenlefen.client.manager.attr.SelectCertWithPrivateKeyAttribute;
import com.fenlefen.client.manager.attr.TextAttribute;
import com.fenlefen.client.manager.commands.FenlefenCompoundCommand;
import com.fenlefen.client.manager.filter.TablePage;
import com.fenlefen.client.manager.table.EntityChildrenTable;
import com.fenlefen.client.manager.table.EntityTableEntry;
import com.fenlefen.client.manager.table.EntityTableLabelProvider;
import com.fenlefen.es.ESPK;
import com.fenlefen.es.Entity;
import com.fenlefen.es.EntityStore;
import com.fenlefen.es.EntityStoreException;
import com.fenlefen.es.EntityType;
import com.fenlefen.es.Field;
import com.fenlefen.es.KeyHolder;
import com.fenlefen.es.Value;
import com.fenlefen.es.xes.PortableESPK;
import com.fenlefen.trace.Trace;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import org.eclipse.gef.commands.Command;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.FillLayout;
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
import org.eclipse.swt.widgets.Text;

/**
 * The first two constructors take a type and a parent key, and the other two take an existing
 * entity; when no title is given, HTTPS_DIALOG_TITLE is used.
 */
public class HTTPSDialog extends HTTPDialog {

	/**
	 * These constants are keys passed to localize, not display text.
	 */
	private static final String HTTPS_DIALOG_TITLE = "HTTPS_DIALOG_TITLE";
	private static final String NETWORK_TAB = "NETWORK_TAB";
	private static final String AUDIT_TAB = "AUDIT_TAB";
	private static final String HTTPS_DIALOG_CA_TAB = "HTTPS_DIALOG_CA_TAB";
	
	private static final String HTTPS_DIALOG_SERVER_CA_LABEL = "HTTPS_DIALOG_SERVER_CA_LABEL";
	private static final String HTTPS_DIALOG_CLIENT_AUTHN_LABEL = "HTTPS_DIALOG_CLIENT_AUTHN_LABEL";
	private static final String HTTPS_DIALOG_CLIENT_AUTHN_NONE_LABEL = "HTTPS_DIALOG_CLIENT_AUTHN_NONE_LABEL";
	private static final String HTTPS_DIALOG_CLIENT_AUTHN_OPTIONAL_LABEL = "HTTPS_DIALOG_CLIENT_AUTHN_OPTIONAL_LABEL";
	private static final String HTTPS_DIALOG_CLIENT_AUTHN_REQUIRED_LABEL = "HTTPS_DIALOG_CLIENT_AUTHN_REQUIRED_LABEL";
	private static final String HTTPS_DIALOG_RESOLVE_SUBJECT_CN_TO_NET_ADDR_LABEL = "HTTPS_DIALOG_RESOLVE_SUBJECT_CN_TO_NET_ADDR_LABEL";
	
	/**
	 * The depth field and its label are assigned in getMutualSSLOptionsPanel and are enabled or
	 * disabled by the client-auth radio listener.
	 */
	private NumberAttribute depth;
	private Label depthLabel;
	private RadioGroupAttribute radio;
	
	/**
	 * The panel object exists as soon as the dialog does, but its table control is only created in
	 * getAdvancedSSLPanel.
	 */
	SNIPanel sniPanel = new SNIPanel();
	
	public HTTPSDialog(Shell parentShell, Manager manager, EntityType et,ESPK createUnder) {
		super(parentShell, manager, et, createUnder, HTTPS_DIALOG_TITLE);
	}

	public HTTPSDialog(Shell parentShell, Manager manager, EntityType et,ESPK createUnder, String title) {
		super(parentShell, manager, et, createUnder, title);
	}
	
	public HTTPSDialog(Shell parentShell, Manager m, Entity e) {
		super(parentShell, m, e, HTTPS_DIALOG_TITLE);
	}
	
	public HTTPSDialog(Shell parentShell, Manager m, Entity e, String title) {
		super(parentShell, m, e, title);
	}

	@Override
    public String getHelpID() {
    	return "https_help";
    }
    
	/**
	 * Each TabItem is inserted at index 0, so the last one added ends up first; the visible order
	 * is Network, CA, Audit, Advanced, Advanced SSL.
	 */
	protected Control createDialogArea(Composite parent) {
		Composite composite = getDialogArea(parent);
		FillLayout layout = new FillLayout();
		composite.setLayout(layout);
    	TabFolder tabs = new TabFolder(composite, SWT.NONE);
   	   
    	TabItem ti = new TabItem(tabs,SWT.NO_FOCUS,0);
    	ti.setControl(getAdvancedSSLPanel(tabs));
    	ti.setText(localize("HTTPS_DIALOG_ADVANCED_SSL_TAB"));

    	ti = new TabItem(tabs,SWT.NO_FOCUS,0);
    	ti.setControl(getAdvancedPanel(tabs));
    	ti.setText(localize("HTTP_DIALOG_ADVANCED_TAB"));
    	
    	ti = new TabItem(tabs,SWT.NO_FOCUS,0);
    	ti.setControl(getAuditPanel(tabs));
    	ti.setText(localize(AUDIT_TAB));
    	
    	ti = new TabItem(tabs,SWT.NO_FOCUS,0);
    	ti.setControl(getMutualAuthNPanel(tabs));
    	ti.setText(localize(HTTPS_DIALOG_CA_TAB));

    	ti = new TabItem(tabs,SWT.NO_FOCUS,0);
    	ti.setControl(getNetworkPanel(tabs));
    	ti.setText(localize(NETWORK_TAB));
    	
    	// Index 0 is the Network tab, because it was inserted last.
    	tabs.setSelection(0);
   	   	// Must run after every tab is built, because initialize fills the SNI table and the SSL
   	   	// option buttons that only exist once their panels are created.
   	   	initialize(getEntity());
   	   	
        return composite;
	}

	/**
	 * Reuses the parent's network panel and adds a server certificate chooser for "serverCert",
	 * registered as a required attribute.
	 */
	public Composite getNetworkPanel(Composite parent) {
    	Composite composite = super.getNetworkPanel(parent);
		//create a certificate selection button
		SelectCertWithPrivateKeyAttribute certAttribute = new SelectCertWithPrivateKeyAttribute("serverCert",composite,getManager());
		certAttribute.getButton().setText(localize("HTTPS_DIALOG_SERVER_X509_LABEL"));
		certAttribute.setDisplayName(localize("HTTPS_DIALOG_CERT_DISPLAY_NAME"));		
		addRequiredAttribute(certAttribute);

        return composite;
	}
	
	/**
	 * Keys are the raw option names, which are also the values saved under "ssloptions"; only the
	 * button text is localized.
	 */
	private Map<String, Button> sslOptions = new HashMap<String, Button>(); 
	/**
	 * Creates one checkbox in the SSL options group and records it under its unlocalized name so
	 * initialize and getFieldValues can find it.
	 */
	private void makeOptionButton(String label, Composite group) {
		Button b = new Button(group, SWT.CHECK);
		b.setText(localize(label));
		sslOptions.put(label, b);
	}
	
	/**
	 * Option names used when the SSL_OPTIONS property is not set.
	 */
	private final String[] defaultOptions = new String[]{
			"nosslv2", "nosslv3", "forgiving", "notlsv1", "notlsv1_1", 
			"notlsv1_2", "cipherServerPreference"
	};
	/**
	 * Uses a two-column grid: labels go in the first column and inputs in the second, while the
	 * checkbox, SNI table and options group span both columns.
	 */
	private Composite getAdvancedSSLPanel(Composite parent) {
		Composite composite = new Composite(parent, SWT.NONE);
		GridLayout layout = new GridLayout();
        layout.numColumns = 2;
        layout.marginRight = 7; 
        composite.setLayout(layout);
        
		//client cn -> resolve to IP address checkbox
		ButtonAttribute resolveSubjectCNtoNetAddr = new ButtonAttribute("resolveSubjectCNtoNetAddr",composite, SWT.CHECK);
		resolveSubjectCNtoNetAddr.setText(localize(HTTPS_DIALOG_RESOLVE_SUBJECT_CN_TO_NET_ADDR_LABEL));
		GridData gridData = new GridData();
		gridData.horizontalSpan = 2;
		gridData.horizontalAlignment = GridData.FILL;
		gridData.grabExcessHorizontalSpace = true;		
		resolveSubjectCNtoNetAddr.setLayoutData(gridData);
		addAttribute(resolveSubjectCNtoNetAddr);
		
		//SNI Settings table
		Label label = new Label(composite, SWT.NONE);
        label.setText(localize("HTTPS_DIALOG_SNI_SETTINGS_LABEL"));
		
        // The SNI table gets its own label provider so the certificate column shows the referenced
        // certificate's dname instead of the raw reference.
        Composite table = sniPanel.createControl(composite);
        sniPanel.getTableViewer().setLabelProvider(new SNILabelTableProvider(sniPanel.getTable()));
    	gridData = getFillSpanGrid(2);
		gridData.heightHint = 180;
		table.setLayoutData(gridData);
		
		//cipher spec string
		label = new Label(composite, SWT.NONE);
        label.setText(localize("HTTPS_DIALOG_CIPHER_LABEL"));
        Text ciphers = new Text(composite, SWT.BORDER|SWT.SINGLE);
		gridData = new GridData();
		gridData.horizontalAlignment = GridData.FILL;
		gridData.grabExcessHorizontalSpace = true;		
		ciphers.setLayoutData(gridData);
		// "ciphers" and "sessionCacheSize" are required attributes, but "dhParams" is added as an
		// optional one.
		addRequiredAttribute(new TextAttribute("ciphers", ciphers));
		
		//session cache size
		label = new Label(composite, SWT.NONE);
        label.setText(localize("HTTPS_DIALOG_SESSION_CACHE_SIZE_LABEL"));
        Text sessionCacheSize = new Text(composite, SWT.BORDER|SWT.SINGLE);
        gridData = new GridData();
		gridData.horizontalAlignment = GridData.FILL;
		gridData.grabExcessHorizontalSpace = true;		
		sessionCacheSize.setLayoutData(gridData);
		addRequiredAttribute(new NumberAttribute("sessionCacheSize", sessionCacheSize));
		
		//DH parameters
		label = new Label(composite, SWT.NONE);
        label.setText(localize("HTTPS_DIALOG_DH_PARAMS_LABEL"));
        Text dhParams = new Text(composite, SWT.BORDER|SWT.SINGLE);
        gridData = new GridData();
		gridData.horizontalAlignment = GridData.FILL;
		gridData.grabExcessHorizontalSpace = true;		
		dhParams.setLayoutData(gridData);
		addAttribute(new TextAttribute("dhParams", dhParams));
		
		//SSL options
		String options = getProperty("SSL_OPTIONS", (Object) null);
		String[] optionNames = options == null ? defaultOptions : options.split(",");
		Group box = new Group(composite, SWT.NONE);
		gridData = new GridData();
		gridData.horizontalSpan = 2;
		gridData.horizontalAlignment = GridData.FILL;
		gridData.grabExcessHorizontalSpace = true;
		box.setLayoutData(gridData);
		box.setLayout(new GridLayout());
		box.setText(localize("HTTPS_DIALOG_SSL_OPTIONS"));
		
		// Checkboxes appear in list order; the HashMap is only used for lookup, so its iteration
		// order does not affect the layout.
		for (String option : optionNames) {
			makeOptionButton(option, box);
		}
       
        return composite;
	}

    /**
     * Stacks the client-authentication group above a certificate tree for the "caCert" attribute
     * in a single column.
     */
    protected Composite getMutualAuthNPanel(Composite parent) {
		Composite composite = new Composite(parent, SWT.NONE);
        GridLayout layout = new GridLayout();
        layout.numColumns = 1;
        composite.setLayout(layout);

        // a group of radio buttons, "None", "Optional" and "Required"
        Composite comp = getMutualSSLOptionsPanel(composite);
        GridData  gridData = new GridData();
		gridData.horizontalAlignment = GridData.FILL;
		gridData.grabExcessHorizontalSpace = true;
        comp.setLayoutData(gridData);

        //build up the table of certificates for selecting the server CAs
        Label label = new Label(composite, SWT.NONE);
        label.setText(localize(HTTPS_DIALOG_SERVER_CA_LABEL));
        CertTreeAttribute cta = new CertTreeAttribute(manager, composite, "caCert", true);
        gridData = getFillSpanGrid(2);
		gridData.heightHint = 180;
		cta.setLayoutData(gridData);
        addAttribute(cta);
        
        return composite;
	}

	/**
	 * Puts the none/optional/required radio buttons for "clientAuth" and the "depth" number field
	 * inside one titled group.
	 */
	protected Composite getMutualSSLOptionsPanel(Composite parent) {
		Group composite = new Group(parent, SWT.NONE);
		composite.setText(localize(HTTPS_DIALOG_CLIENT_AUTHN_LABEL));
		GridLayout layout = new GridLayout();
        layout.numColumns = 2;
        layout.marginRight = 7; 
        composite.setLayout(layout);
        radio = new RadioGroupAttribute("clientAuth", composite, 3);
		radio.addButton(localize(HTTPS_DIALOG_CLIENT_AUTHN_NONE_LABEL), "none");
		radio.addButton(localize(HTTPS_DIALOG_CLIENT_AUTHN_OPTIONAL_LABEL), "optional");
		radio.addButton(localize(HTTPS_DIALOG_CLIENT_AUTHN_REQUIRED_LABEL), "required");
		addAttribute(radio);
		GridData gd = new GridData();
		gd.horizontalAlignment = GridData.FILL;
		gd.horizontalSpan = 2;
		gd.grabExcessHorizontalSpace = true;		
		radio.setLayoutData(gd);
		radio.setFireSelectionEvent(true);
		// The listener is registered before depth and depthLabel are created, which works because
		// it only reads them when a button selection event fires.
		radio.addListenerOnButtons(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				sync();
			}
			public void widgetDefaultSelected(SelectionEvent e) {
				sync();
			}
			// Selecting "none" disables the depth label and makes the depth field read-only; if no
			// button is selected (val is null), both stay enabled.
			private void sync() {
				Value val = radio.getCurrentValue();
				boolean selected = val != null && "none".equals(val.getData());
				depthLabel.setEnabled(!selected);
				depth.setEditable(!selected);
			}
		});
		
		depthLabel = new Label(composite, SWT.NONE);
		depthLabel.setText(localize("HTTPS_DIALOG_CLIENT_AUTHN_CERT_DEPTH_LABEL"));
        depth = new NumberAttribute("depth", composite);
        addAttribute(depth);
        gd = new GridData();
        gd.horizontalAlignment = GridData.FILL;
        gd.grabExcessHorizontalSpace = true;
        depth.setLayoutData(gd);
        
        // The radio group is disabled when the inherited isPolicyDriven flag is true.
        radio.setEnabled(!isPolicyDriven);
        return composite;
	}
   
    /**
     * Returns false only when the parent's initialize fails; in every other case it returns true,
     * even when the SNI table or SSL options could not be loaded.
     */
    public boolean initialize(Entity entity) {
    	if(!super.initialize(entity))
    		return false;
    	try {
	    	this.sniPanel.initialize(entity);
	    	// Every checkbox is cleared first so that boxes checked for an earlier entity do not
	    	// stay checked.
	    	for(Map.Entry<String, Button> se : sslOptions.entrySet()) {
	    		se.getValue().setSelection(false);
	    	}
	    	Collection<String> l = entity.getStringValues("ssloptions");
	    	if(l!=null) {
	    		for(String s : l) {
	    			Button b = sslOptions.get(s);
	    			// A stored option with no matching checkbox, for example one dropped from
	    			// SSL_OPTIONS, is traced and skipped instead of stopping the loop.
	    			if(b == null) {
	    				Trace.error("unrecognized SSL option" + s);
	    				continue;
	    			}
	    			b.setSelection(true);
	    		}
	    	}
	    	return true;
    	} catch (Exception exp) {
    		Trace.error("There was a problem initing the SNI table", exp);
    	}
    	return true;
    }
    
    /**
     * The parent's command is added first, and then the SNI command built for this dialog's key
     * holder, so child entries are tied to the key of the entity being saved.
     */
    public Command getCommand() {
    	FenlefenCompoundCommand command = new FenlefenCompoundCommand();
    	command.add(super.getCommand());
    	command.add(sniPanel.getCommand(this.getKeyHolder()));
    	return command;
    }
    
	/**
	 * Takes the screen attributes' values and appends an "ssloptions" field with one value per
	 * checked box, or an empty list when none are checked.
	 */
	public Vector getFieldValues() {
		Vector values = this.screenAttributes.getFieldValues();
		try {
			Field f = new Field(type.getFieldType("ssloptions"), "ssloptions");
			List<Value> setOpts = new ArrayList<Value>();
			for(Map.Entry<String, Button> se : sslOptions.entrySet()) {
				if(se.getValue().getSelection()) {
					setOpts.add(new Value(se.getKey()));
				}
			}
			f.setValues(setOpts);
			values.add(f);
		} catch (EntityStoreException ese) {
			Trace.error(ese);
		}
		return values;
	}
	
	
	/**
	 * Lists the "SSLIdentity" children of the entity in servername and certificate columns, sorted
	 * by servername, and opens an SNIDialog to add or edit an entry.
	 */
	public class SNIPanel extends TablePage {

		public String getChildType() {
			return "SSLIdentity";
		}

		public String[] getColumnProperties() {
			return new String[]{"servername","certificate"};
		}

		public String[] getSortColumns() {
			return new String[]{"servername"};
		}

		public void createColumns(Table table) {
			TableColumn tc1 = new TableColumn(table, SWT.LEAD);
			tc1.setText(localize("SSL_SNI_SERVER_NAME_COLUMN_LABEL"));
			tc1.setWidth(150);
			
			tc1 = new TableColumn(table, SWT.LEAD);
			tc1.setText(localize("SSL_SNI_CERTIFICATE_COLUMN_LABEL"));
			tc1.setWidth(300);
			
		}

		/**
		 * New entries are created under the primary key of the given key holder.
		 */
		public EntityDialog getAddDialog(Shell shell, Manager manager, KeyHolder keyHolder, EntityType et) {
			return new SNIDialog(shell, manager, et, keyHolder.getPK());
		}

		public EntityDialog getEditDialog(Shell parent, Manager manager, Entity selectedEntity) {
			return new SNIDialog(parent, manager, selectedEntity);
		}

		public String getDeleteConfirmMsg(Entity sel) {
			return localize("SSL_SNI_DELETE_SELECTED_CONFIRM"); 
		}
		
	}
	
	/**
	 * Column 1 shows the certificate's dname, while every other column uses the base provider's
	 * text.
	 */
	class SNILabelTableProvider extends EntityTableLabelProvider {

		public SNILabelTableProvider(EntityChildrenTable tableViewer) {
			super(tableViewer);
		}

		public String getColumnText(Object element, int column_index) {
			if(column_index != 1) {
				return super.getColumnText(element, column_index);
			}
			EntityTableEntry entry = (EntityTableEntry)element;
			Entity entity = entry.getEntity();
            ESPK key = entity.getReferenceValue("certificate");
            // A missing reference or ES_NULL_PK shows "?"; any other key is cast to PortableESPK
            // so the referenced certificate's "dname" field can be read.
            return key != null && !EntityStore.ES_NULL_PK.equals(key) ? ((PortableESPK)key).getFieldValueOfReferencedEntity("dname") : "?";
        }
	}
	
	/**
	 * Edits one SNI entry: a required "servername" text field and a required "certificate"
	 * selector, laid out in two columns.
	 */
	public class SNIDialog extends EntityDialog {

		public SNIDialog(Shell parentShell, Manager manager, EntityType type, ESPK parentKey) {
			super(parentShell, "SNI_DIALOG_TITLE", manager, type, parentKey);
		}

		public SNIDialog(Shell parentShell, Manager manager, Entity e) {
			super(parentShell, "SNI_DIALOG_TITLE", manager, e);
		}
		
		protected Control createDialogArea(Composite parent) {
	    	Composite composite = (Composite)super.createDialogArea(parent);
			GridLayout layout = new GridLayout();
	        layout.numColumns = 2;
	        composite.setLayout(layout);
	        //add a text box for the SNI
	        Label label = new Label(composite, SWT.NONE);
	        label.setText(localize("SNI_DIALOG_SERVER_NAME_LABEL"));
			TextAttribute count = new TextAttribute("servername", composite);
			addRequiredAttribute(count);
			GridData gridData = new GridData();
			gridData.horizontalAlignment = GridData.FILL;
			gridData.grabExcessHorizontalSpace = true;
			count.getControl().setLayoutData(gridData);
	        //create a certificate selection button
			SelectCertAttribute certAttribute = new SelectCertAttribute("certificate",composite,getManager());
			certAttribute.getButton().setText(localize("SNI_DIALOG_CERTIFICATE_LABEL"));
			certAttribute.setDisplayName(localize("HTTPS_DIALOG_CERT_DISPLAY_NAME"));
			addRequiredAttribute(certAttribute);
			
			// Called only after both attributes are registered, so an edited entity's values have
			// controls to go into.
			initialize(getEntity());
				    	
	        return composite;
		}
		@Override
		public String getHelpID() {
			return "ssl_sni_help";
		}
	}

	/**
	 * Adds nothing to the parent's result; it returns false exactly when super.performFinish does.
	 */
	public boolean performFinish(Entity e) {
		if (!super.performFinish(e)){
			return false;
		}
		return true;
	}
	
}
