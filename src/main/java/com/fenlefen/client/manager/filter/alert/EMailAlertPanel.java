/*
 * Builds the add and edit dialog for an email alert as a two-column SWT form whose inputs are
 * attribute wrappers registered with the base dialog through addAttribute or addRequiredAttribute.
 * createDialogArea lays out the name, recipient, sender and subject rows. It then calls
 * createSmtpPanel and createLogonPanel, which store their attributes in fields, and adds a debug
 * checkbox before initializing from the entity. performFinish reads those same fields, so it
 * depends on createDialogArea having run first, and it rejects missing values before handing over
 * to the base class.
 */
package com.fenlefen.client.manager.filter.alert;

import com.fenlefen.client.manager.EntityDialog;
import com.fenlefen.client.manager.GlobalResources;
import com.fenlefen.client.manager.Manager;
import com.fenlefen.client.manager.attr.ButtonAttribute;
import com.fenlefen.client.manager.attr.ComboAttribute;
import com.fenlefen.client.manager.attr.PasswordAttribute;
import com.fenlefen.client.manager.attr.TextAttribute;
import com.fenlefen.es.ESPK;
import com.fenlefen.es.Entity;
import com.fenlefen.es.EntityType;

import java.util.Hashtable;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;

public class EMailAlertPanel extends EntityDialog
{
    /**
     * Message keys that are resolved through getMessage, except in the constructors without a
     * title argument, which pass ALERT_EMAIL_TITLE itself as the title.
     */
    private static final String ALERT_EMAIL_TITLE = "ALERT_EMAIL_TITLE";
    private static final String ALERT_EMAIL_SMTP_LABEL = "ALERT_EMAIL_SMTP_LABEL";
    private static final String ALERT_EMAIL_SMTP_PORT_LABEL = "ALERT_EMAIL_SMTP_PORT_LABEL";
    private static final String ALERT_EMAIL_SMTP_CONNECTION_TYPE_LABEL = "ALERT_EMAIL_SMTP_CONNECTION_TYPE_LABEL";
    private static final String ALERT_EMAIL_TO_LABEL = "ALERT_EMAIL_TO_LABEL";
    private static final String ALERT_EMAIL_FROM_LABEL = "ALERT_EMAIL_FROM_LABEL";

    private static final String ALERT_EMAIL_DEBUG_LABEL = "ALERT_EMAIL_DEBUG_LABEL";
    
    private static final String ALERT_SMTP_CONNECTION_TYPE_NONE = "ALERT_SMTP_CONNECTION_TYPE_NONE";
    private static final String ALERT_SMTP_CONNECTION_TYPE_TLS = "ALERT_SMTP_CONNECTION_TYPE_TLS";
    private static final String ALERT_SMTP_CONNECTION_TYPE_SSL = "ALERT_SMTP_CONNECTION_TYPE_SSL";

    private static final String ALERT_EMAIL_SMTP_ERROR = "ALERT_EMAIL_SMTP_ERROR";
    private static final String ALERT_EMAIL_TO_ERROR = "ALERT_EMAIL_TO_ERROR";    
    private static final String ALERT_EMAIL_FROM_ERROR = "ALERT_EMAIL_FROM_ERROR";    
    /**
     * The key text is ALERT_EMAIL_CONNECTION_ERROR, which differs from the constant name, and
     * getMessage is given the key text.
     */
    private static final String ALERT_EMAIL_CONNECTION_TYPE_ERROR = "ALERT_EMAIL_CONNECTION_ERROR";
    private static final String ALERT_EMAIL_AUTHENTICATION_ERROR = "ALERT_EMAIL_AUTHENTICATION_ERROR";
    

    
    
    
    
    String type = null;
    /**
     * These are assigned while the dialog area is built and read in performFinish, so they stay
     * null until createDialogArea has run.
     */
    TextAttribute smtp = null;
    TextAttribute to = null;
    TextAttribute from = null;
    TextAttribute port = null;
    TextAttribute defaultPort = null;
    
    ComboAttribute connectionType = null;
    TextAttribute username = null;
    PasswordAttribute password = null;
  
    
    
    /**
     * Constructors taking a type and parent key serve the add dialog, and those taking an Entity
     * serve the edit dialog.
     */
    public EMailAlertPanel(Shell parentShell, Manager manager,
            EntityType type, ESPK parentKey){
        super(parentShell,ALERT_EMAIL_TITLE,manager,type,parentKey);
    }
    
    public EMailAlertPanel(Shell parentShell, Manager manager,
            EntityType type, ESPK parentKey, String title){
        super(parentShell, title, manager, type, parentKey);
    }
    
    public EMailAlertPanel(Shell parentShell, Manager manager, Entity entity){
        super(parentShell,ALERT_EMAIL_TITLE,manager,entity);
    }
    
    public EMailAlertPanel(Shell parentShell, Manager manager, Entity entity, String title){
        super(parentShell,title,manager,entity);
    }
    
    protected Control createDialogArea(Composite parent) {
        Composite container = (Composite)super.createDialogArea(parent);
        GridLayout layout = new GridLayout();
        layout.numColumns = 2;
        layout.marginRight = 7;
        container.setLayout(layout);
        
        Label label = new Label(container, SWT.NONE);
        label.setText(GlobalResources.LABEL_NAME);
        TextAttribute name = new TextAttribute("name", container);
        // Only the name field gets setEnvironmentalizable(false), while the other text fields keep
        // their default.
        name.setEnvironmentalizable(false);
        addRequiredAttribute(name);
        GridData gridData = new GridData();
        gridData.horizontalAlignment = SWT.FILL;
        gridData.grabExcessHorizontalSpace = true;
        name.getControl().setLayoutData(gridData);

        label = new Label(container, SWT.NONE);
        label.setText(getMessage(ALERT_EMAIL_TO_LABEL));
        to = new TextAttribute("to", container);
        addRequiredAttribute(to);
        gridData = new GridData();
        gridData.horizontalAlignment = SWT.FILL;
        gridData.grabExcessHorizontalSpace = true;
        to.getControl().setLayoutData(gridData);
        
        label = new Label(container, SWT.NONE);
        label.setText(getMessage(ALERT_EMAIL_FROM_LABEL));
        from = new TextAttribute("from", container);
        addRequiredAttribute(from);
        gridData = new GridData();
        gridData.horizontalAlignment = SWT.FILL;
        gridData.grabExcessHorizontalSpace = true;
        from.getControl().setLayoutData(gridData);
        
        label = new Label(container, SWT.NONE);
        label.setText(getMessage("ALERT_EMAIL_SUBJECT_LABEL"));
        TextAttribute subject = new TextAttribute("subject", container);
        // Subject goes through addAttribute rather than addRequiredAttribute, so it is the one
        // optional field among the top rows.
        addAttribute(subject);
        gridData = new GridData();
        gridData.horizontalAlignment = SWT.FILL;
        gridData.grabExcessHorizontalSpace = true;
        subject.getControl().setLayoutData(gridData);
        
        // Both groups span the two columns, so they sit full width below the label and field rows.
        Control panel = createSmtpPanel(container);
        gridData = new GridData();
        gridData.horizontalSpan = 2;
        gridData.horizontalAlignment = SWT.FILL;
        gridData.grabExcessHorizontalSpace = true;
        panel.setLayoutData(gridData);
        panel = createLogonPanel(container);
        gridData = new GridData();
        gridData.horizontalSpan = 2;
        gridData.horizontalAlignment = SWT.FILL;
        gridData.grabExcessHorizontalSpace = true;
        panel.setLayoutData(gridData);
        
        ButtonAttribute attr = new ButtonAttribute("mailDebugOn", container,
                             SWT.LEFT | SWT.CHECK);
        attr.setText(getMessage(ALERT_EMAIL_DEBUG_LABEL));
        // When checked, the checkbox stores the string "true", and otherwise it stores "false".
        attr.setOnOff("true", "false");
        addAttribute(attr);
        // This runs only after every attribute above has been created and registered; moving it
        // earlier would leave the fields created after it out of whatever it does with the entity.
        initialize(getEntity());
        return container;
    }

    /**
     * Holds the optional credentials, which are plain attributes, although performFinish requires
     * at least one of them when the selected connection type stores "SSL".
     */
    protected Control createLogonPanel(Composite parent) {
    	Group group = new Group(parent, SWT.NONE);
    	group.setText(getMessage("ALERT_EMAIL_LOG_ON_LABEL"));
    	GridLayout layout = new GridLayout();
    	layout.numColumns = 2;
    	group.setLayout(layout);
    	Label label = new Label(group, SWT.NONE);
    	label.setText(GlobalResources.LABEL_USER_NAME);
    	username = new TextAttribute("username", group);
    	addAttribute(username);
    	GridData gridData = new GridData();
    	gridData.horizontalAlignment = SWT.FILL;
    	gridData.grabExcessHorizontalSpace = true;
    	username.getControl().setLayoutData(gridData);
    	
    	label = new Label(group, SWT.NONE);
    	label.setText(GlobalResources.LABEL_PASSWORD);
    	password = new PasswordAttribute("password", group);
    	addAttribute(password);
    	gridData = new GridData();
    	gridData.horizontalAlignment = SWT.FILL;
    	gridData.grabExcessHorizontalSpace = true;
    	password.getControl().setLayoutData(gridData);
		return group;
	}

	protected Control createSmtpPanel(Composite parent) {
        Group group = new Group(parent, SWT.NONE);
        group.setText(getMessage("ALERT_EMAIL_SMTP_SETTINGS_LABEL"));
        GridLayout layout = new GridLayout();
        layout.numColumns = 2;
        group.setLayout(layout);
        Label label = new Label(group, SWT.NONE);
        label.setText(getMessage(ALERT_EMAIL_SMTP_LABEL));
        smtp = new TextAttribute("smtp", group);
        addRequiredAttribute(smtp);
        GridData gridData = new GridData();
        gridData.horizontalAlignment = SWT.FILL;
        gridData.grabExcessHorizontalSpace = true;
        smtp.getControl().setLayoutData(gridData);
        
        label = new Label(group, SWT.NONE);
        label.setText(getMessage(ALERT_EMAIL_SMTP_PORT_LABEL));
        port = new TextAttribute("port", group);        
        addRequiredAttribute(port);
        gridData = new GridData();
        gridData.horizontalAlignment = SWT.FILL;
        // Unlike the other fields, the port cell fills its column but does not claim extra width
        // when the group widens.
        gridData.grabExcessHorizontalSpace = false;
        port.getControl().setLayoutData(gridData);

        label = new Label(group, SWT.NONE);
        label.setText(getMessage("ALERT_EMAIL_SMTP_CONNECTION_LABEL"));
        connectionType = new ComboAttribute("connectionType", group);
        connectionType.setLayoutData(getFillSpanGrid(1));
        // The shown items come from the translated labels, while each item's data is the stored
        // string that performFinish later compares.
        connectionType.setItems(getConnectionsTypes());
        addRequiredAttribute(connectionType);
        return group;
    }
    
    // Maps the displayed connection type labels to the stored values
    protected Hashtable<String, Object> getConnectionsTypes(){
    	// A Hashtable keeps no insertion order, and if two keys resolve to the same text, the
    	// later put replaces the earlier entry.
    	Hashtable<String, Object> props = new Hashtable<String, Object>();
    	props.put(getMessage(ALERT_SMTP_CONNECTION_TYPE_NONE), "NONE");
    	// The TLS label stores "TLS/SSL" rather than "SSL", so only the entry added next triggers
    	// the credential check in performFinish.
    	props.put(getMessage(ALERT_SMTP_CONNECTION_TYPE_TLS), "TLS/SSL");
    	props.put(getMessage(ALERT_SMTP_CONNECTION_TYPE_SSL), "SSL");
    	return props;
    }

   
     /**
      * The checks run in order and stop at the first failure, returning whatever showError
      * returns. Only when every check passes does the base class finish with the entity.
      */
     public boolean performFinish(Entity entity){
    	 if (!smtp.hasValue()){
    		 return showError(getMessage(ALERT_EMAIL_SMTP_ERROR));
    	 }
    	 else if (!to.hasValue()){
    		 return showError(getMessage(ALERT_EMAIL_TO_ERROR));
    	 }
    	 else if (!from.hasValue()){
    		 return showError(getMessage(ALERT_EMAIL_FROM_ERROR));
    	 }
    	 else if (!connectionType.hasValue()){
    		 return showError(getMessage(ALERT_EMAIL_CONNECTION_TYPE_ERROR));
    	 }
    	 else if (connectionType.getCurrentValue().getData().equals("SSL")){
    		 // The error fires only when both fields are empty, so with SSL a username and no
    		 // password passes, and so does a password alone.
    		 if (!username.hasValue() && !password.hasValue()){
    			 return showError(getMessage(ALERT_EMAIL_AUTHENTICATION_ERROR));
    		 }
    	 }
    	 
    	 
    	 return super.performFinish(entity);
     }

	/**
	 * Returns the fixed help identifier for this dialog.
	 */
	public String getHelpID() {
		return "alert_email_help";  
	}
}
