/*
 * Builds the add/edit dialog for one SMTP server entity. It has a name field, a server-settings
 * group (host, port, connection type) and a log-on group (username, password). createDialogArea
 * lays out the panels, which create and register the attribute fields, and only then calls
 * initialize with the entity. performFinish checks the required host and connection type, plus a
 * credential rule for one connection type, before handing off to the base class.
 */
package com.fenlefen.client.manager.filter.smtp;

import com.fenlefen.client.manager.EntityDialog;
import com.fenlefen.client.manager.GlobalResources;
import com.fenlefen.client.manager.Manager;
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

public class SMTPServerDialog extends EntityDialog {
	
	private static final String SMTP_SERVER_LABEL = "SMTP_SERVER_LABEL";
	private static final String SMTP_CONNECTION_TYPE_NONE = "SMTP_CONNECTION_TYPE_NONE";
	private static final String SMTP_CONNECTION_TYPE_TLS_SSL = "SMTP_CONNECTION_TYPE_TLS_SSL";
	private static final String SMTP_CONNECTION_TYPE_SSL = "SMTP_CONNECTION_TYPE_SSL";
	
	private static final String SMTP_SERVER_ERROR = "SMTP_SERVER_ERROR";
	private static final String SMTP_CONNECTION_TYPE_ERROR = "SMTP_CONNECTION_ERROR";
	private static final String SMTP_AUTHENTICATION_ERROR = "SMTP_AUTHENTICATION_ERROR";
	
	
	
	TextAttribute smtp = null;
	TextAttribute port = null;
	TextAttribute defaultPort = null;
	ComboAttribute connectionType = null;
	TextAttribute username = null;
	PasswordAttribute password = null;
	

	/**
	 * Edit constructor: opens the dialog on an existing entity.
	 */
	public SMTPServerDialog(Shell parentShell, Manager manager, Entity e) {
		super(parentShell, "SMTP_SERVER_DIALOG_TITLE", manager, e);
	}
	
	/**
	 * Add constructor: takes the entity type and the key of the parent group instead of an
	 * existing entity.
	 */
	public SMTPServerDialog(Shell parentShell, Manager manager, EntityType type, ESPK parentKey) {
	    super(parentShell, "SMTP_SERVER_DIALOG_TITLE", manager, type, parentKey);
	}
	
	public String getHelpID() {
		return "smtp_server_dialog.help";
	}
	
	protected Control createDialogArea(Composite parent) {
		
		Composite composite =(Composite) super.createDialogArea(parent);
		
		GridLayout layout = new GridLayout();
		layout.numColumns = 1;
		composite.setLayout(layout);

		getNamePanel(composite);
		
		// read the entity and initialize it.
		initialize(getEntity());

		return composite;
	}

	/**
	 * Despite its name, builds the whole form: a two-column container holding the name row,
	 * followed by the SMTP and log-on groups, each spanning both columns and stretching
	 * horizontally.
	 */
	private void getNamePanel(Composite parent)
	{
		Control panel;
		GridData gridData;
		
		Composite container = createPanel(parent);
		GridLayout layout = new GridLayout();
		layout.numColumns = 2;
		container.setLayout(layout);

		// name
		createLabel(container, "SMTP_SERVER_NAME_LABEL");
		TextAttribute nameAtt = createTextAttribute(container, "name", "SMTP_SERVER_NAME_DESC");
		nameAtt.setEnvironmentalizable(false);

		panel = createSmtpPanel(container);
		gridData = new GridData();
		gridData.horizontalSpan = 2;
		gridData.horizontalAlignment = GridData.FILL;
		gridData.grabExcessHorizontalSpace = true;
		panel.setLayoutData(gridData);

		panel = createLogonPanel(container);
		gridData = new GridData();
		gridData.horizontalSpan = 2;
		gridData.horizontalAlignment = GridData.FILL;
		gridData.grabExcessHorizontalSpace = true;
		panel.setLayoutData(gridData);
	}
	
	/**
	 * Username and password are added with addAttribute, not addRequiredAttribute, so either may
	 * be left blank here; performFinish applies the only credential check.
	 */
	protected Control createLogonPanel(Composite parent)
	{
		Group group = new Group(parent, SWT.NONE);
		group.setText(___2("SMTP_LOG_ON_LABEL"));
		GridLayout layout = new GridLayout();
		layout.numColumns = 2;
		group.setLayout(layout);
	
		Label label = new Label(group, SWT.NONE);
		label.setText(GlobalResources.LABEL_USER_NAME);
		username = new TextAttribute("username", group);
		addAttribute(username);
		GridData gridData = new GridData();
		gridData.horizontalAlignment = GridData.FILL;
		gridData.grabExcessHorizontalSpace = true;
		username.getControl().setLayoutData(gridData);
	
		label = new Label(group, SWT.NONE);
		label.setText(GlobalResources.LABEL_PASSWORD);
		
		password = new PasswordAttribute("password", group);
		addAttribute(password);
		gridData = new GridData();
		gridData.horizontalAlignment = GridData.FILL;
		gridData.grabExcessHorizontalSpace = true;
		password.getControl().setLayoutData(gridData);
		
		return group;
	}
	
	protected Control createSmtpPanel(Composite parent)
	{
		Group group = new Group(parent, SWT.NONE);
		group.setText(___2("SMTP_SERVER_SETTINGS_LABEL"));
		GridLayout layout = new GridLayout();
		layout.numColumns = 2;
		group.setLayout(layout);
		
		Label label = new Label(group, SWT.NONE);
		label.setText(___2(SMTP_SERVER_LABEL));
		smtp = new TextAttribute("smtpServer", group);
		// Host, port and connection type are registered as required attributes, unlike the log-on
		// fields.
		addRequiredAttribute(smtp);
		GridData gridData = new GridData();
		gridData.horizontalAlignment = GridData.FILL;
		gridData.grabExcessHorizontalSpace = true;
		smtp.getControl().setLayoutData(gridData);
		
		label = new Label(group, SWT.NONE);
		label.setText(___2("SMTP_SERVER_PORT"));

		port = new TextAttribute("smtpPort", group);
		addRequiredAttribute(port);

		gridData = new GridData();
		gridData.horizontalAlignment = GridData.FILL;
		// Port fills its cell but does not grab extra width, unlike the host field.
		gridData.grabExcessHorizontalSpace = false;
		port.getControl().setLayoutData(gridData);
		
		label = new Label(group, SWT.NONE);
		label.setText(___2("SMTP_CONNECTION_LABEL"));
		
		connectionType = new ComboAttribute("connectionType", group);
		connectionType.setLayoutData(getFillSpanGrid(1));
		connectionType.setItems(getConnectionsTypes());
		addRequiredAttribute(connectionType);
		
		return group;
	}
	
	/**
	 * Maps the ___2 result for each connection-type key to the value NONE, TLS/SSL or SSL; a fresh
	 * Hashtable is built on every call.
	 */
	protected Hashtable<String, Object> getConnectionsTypes()
	{
		Hashtable<String, Object> props = new Hashtable<String, Object>();
		props.put(___2(SMTP_CONNECTION_TYPE_NONE), "NONE");
		props.put(___2(SMTP_CONNECTION_TYPE_TLS_SSL), "TLS/SSL");
		props.put(___2(SMTP_CONNECTION_TYPE_SSL), "SSL");
		return props;
	}

	/**
	 * Checks run in order: host set, then connection type set, then credentials. It returns the
	 * showError result for the first check that fails, otherwise the base class result.
	 */
	public boolean performFinish(Entity entity)
	{
		if (smtp.hasValue() == false)
		{
			return showError(___2(SMTP_SERVER_ERROR));
		}
		
		if (connectionType.hasValue() == false)
		{
			return showError(___2(SMTP_CONNECTION_TYPE_ERROR));
		}
		else if ( connectionType.getCurrentValue().getData().equals(___2(SMTP_CONNECTION_TYPE_SSL)) &&
				 (username.hasValue() == false &&  password.hasValue() == false))
		{
			return showError(___2(SMTP_AUTHENTICATION_ERROR));
		}
		
		return super.performFinish(entity);
	}
}
