/*
 * Dialog for adding or editing one ClearTrust connection entity. createDialogArea builds, top to
 * bottom, a name panel, a connection panel with server, port and socket timeout, and a
 * connection-type panel. It calls initialize with the entity only after every attribute has been
 * registered. The connection-type radio buttons drive sslChanged, which enables the certificate
 * selector only for authenticated SSL and clears its selection for the other two types. The Button
 * and selector fields are shared between createSSLPanel and those listeners.
 */
package com.fenlefen.client.manager.filter.cleartrust;

import com.fenlefen.client.manager.EntityDialog;
import com.fenlefen.client.manager.Manager;
import com.fenlefen.client.manager.attr.ConstantAttribute;
import com.fenlefen.client.manager.attr.NumberAttribute;
import com.fenlefen.client.manager.attr.RadioGroupAttribute;
import com.fenlefen.client.manager.attr.SelectCertWithPrivateKeyAttribute;
import com.fenlefen.client.manager.attr.SpinAttribute;
import com.fenlefen.client.manager.attr.TextAttribute;
import com.fenlefen.client.manager.util.SWTUtil;
import com.fenlefen.es.ESPK;
import com.fenlefen.es.Entity;
import com.fenlefen.es.EntityStore;
import com.fenlefen.es.EntityType;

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

/***
 * 

	Add or edit a ClearTrust connection:
	server, port, socket timeout
    Connection type
    No SSL - connType = 0
    Anonymous SSL - connType = 1
    Authenticated SSL - connType = 2 - sslCertificate

 */
public class ClearTrustConnectionDialog extends EntityDialog implements ClearTrustConstants{

	/**
	 * Kept as fields so the anonymous listeners and sslChanged can reach them after createSSLPanel
	 * returns.
	 */
	Button clear;
	Button anon;
	Button authn;
	SelectCertWithPrivateKeyAttribute selectCert;
	
	public ClearTrustConnectionDialog(Shell parentShell, Manager manager, Entity entity) {
		super(parentShell, "CONNECTION_DIALOG_TITLE", manager, entity);
	}
	
	public ClearTrustConnectionDialog(Shell parentShell, Manager manager, EntityType type, ESPK parentKey){
		super(parentShell, "CONNECTION_DIALOG_TITLE", manager, type, parentKey);
		// Only new connections, created under a parent key, get a fixed "priority" value of "1";
		// the editing constructor adds no such attribute.
		addAttribute(new ConstantAttribute("priority", "1"));
	}

	public String getHelpID() {
		return "cleartrustpage.help"; //$NON-NLS-1$
	}

	protected Control createDialogArea(Composite parent) {
		Composite composite = (Composite) super.createDialogArea(parent);
		GridLayout layout = new GridLayout();
		layout.numColumns = 1;
		composite.setLayout(layout);
		
		createNamePanel(composite);
		Composite panel;

		panel = createConnectionPanel(composite);
		panel.setLayoutData(getFillSpanGrid(1));

		panel = createSSLPanel(composite);
		panel.setLayoutData(getFillSpanGrid(1));
	
		// Runs last, so every attribute added by the panel builders is in place before the entity
		// is applied.
		initialize(getEntity());
		return composite;
	}
	
	protected Composite createNamePanel(Composite parent) {
		Composite container = new Composite(parent, SWT.NONE);
		GridLayout layout = new GridLayout();
		layout.numColumns = 2;
		
		container.setLayout(layout);
		container.setLayoutData(SWTUtil.getHorizontalSpanGrid(1));
		Label label = new Label(container, SWT.NONE);
		label.setText(getString("NAME_LABEL")); 
		TextAttribute name = new TextAttribute("name", container);
		name.setLayoutData(SWTUtil.getHorizontalSpanGrid(1));
		name.setDisplayName(getString("NAME_DISPLAY_VALUE"));
		addRequiredAttribute(name);
		return container;
	}

	
	protected Composite createConnectionPanel(Composite parent) {
		Group composite = new Group(parent, SWT.NONE);
		composite.setText(getString("CONNECTION_DETAILS_BORDER"));
		GridLayout layout = new GridLayout();
		layout.numColumns = 2;
		composite.setLayout(layout);
		
		Label label = new Label(composite, SWT.RIGHT);
		label.setText(getString("CONNECTION_DIALOG_SERVER_LABEL")); 
		TextAttribute server = new TextAttribute("server", composite);
		server.setDisplayName(getString("SERVER_DISPLAY_NAME"));
		addRequiredAttribute(server);
		server.getControl().setLayoutData(SWTUtil.getHorizontalSpanGrid(1));
		
		label = new Label(composite, SWT.RIGHT);
		label.setText(getString("CONNECTION_DIALOG_PORT_LABEL"));
		NumberAttribute port = new NumberAttribute("port", composite);
		port.setDisplayName(getString("CONNECTION_DIALOG_PORT_DISPLAY_NAME"));
		addRequiredAttribute(port);
		port.getControl().setLayoutData(SWTUtil.getHorizontalSpanGrid(1));
		
		label = new Label(composite, SWT.RIGHT);
		label.setText(getString("CONNECTION_DIALOG_TIMEOUT"));
		SpinAttribute spin = new SpinAttribute("socketTimeout", composite);
		// The spinner limits the timeout to 0 to 5000, and unlike server and port it is added as
		// optional.
		spin.setRange(0, 5000);
		addAttribute(spin);
		return composite;
	}
	
	protected Composite createSSLPanel(Composite parent){
		Group composite = new Group(parent, SWT.NONE);
		composite.setText(getString("CONNECTION_TYPE_BORDER"));
		GridLayout layout = new GridLayout();
		layout.numColumns = 2;
		composite.setLayout(layout);
		
		RadioGroupAttribute connType = new RadioGroupAttribute("connType", composite, 1);
		connType.setFireSelectionEvent(true); // On selection change, fire an event to set enable, disable items.
		clear = connType.addButton(getString("CONNECTION_DIALOG_SSL_CLEAR_LABEL"), "0");
		clear.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				// SWT sends widgetSelected to a radio button both when it gains and when it loses
				// selection, so this check lets only the newly chosen button call sslChanged.
				if (clear.getSelection()) {
					sslChanged(0);
				}
			}
		});
		anon = connType.addButton(getString("CONNECTION_DIALOG_SSL_ANON_LABEL"), "1");
			anon.addSelectionListener(new SelectionAdapter() {
				public void widgetSelected(SelectionEvent e) {
					if (anon.getSelection()) {
						sslChanged(1);
					}
				}
			});

		authn = connType.addButton(getString("CONNECTION_DIALOG_SSL_AUTHN_LABEL"), "2");
		authn.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				if (authn.getSelection()) {
					sslChanged(2);
				}
			}
		});
		connType.setDisplayName(getString("CONNECTION_TYPE_DISPLAY_NAME"));
		addRequiredAttribute(connType);
		connType.getControl().setLayoutData(SWTUtil.getHorizontalSpanGrid(2));

		// here in the 3rd option show the select certificate control
		Group group = new Group(composite, SWT.NONE);
		group.setText(getString("CONNECTION_DIALOG_SSL_SETTINGS"));
		layout = new GridLayout();
        layout.numColumns = 3;
        group.setLayout(layout);
        GridData gd = new GridData(GridData.FILL_HORIZONTAL);
        group.setLayoutData(gd);
		selectCert = new SelectCertWithPrivateKeyAttribute("sslCertificate", group, getManager(),getString("CONNECTION_DIALOG_SSL_CERTIFICATE_SELECT_BUTTON"));
		addAttribute(selectCert);
		// Disabled at start to match the default "no SSL" choice selected just below.
		selectCert.setEnabled(false);
		// Button.setSelection fires no selection event, so sslChanged is not called here; the
		// disabled state set just above is what matches this default.
		clear.setSelection(true);// we set clear as the first option hence disable the choice here.
		return composite;
	}
	
	private void sslChanged(int selection) {
		// Example: choosing anonymous SSL (1) resets sslCertificate to ES_NULL_PK and disables the
		// selector, the same as no SSL (0); choosing authenticated SSL (2) only enables it and
		// keeps any certificate already set. Any other value changes nothing.
		switch (selection) {
			case 0 :
				selectCert.setPK(EntityStore.ES_NULL_PK);
				selectCert.setEnabled(false);
				break;
			case 1 :
				selectCert.setPK(EntityStore.ES_NULL_PK);
				selectCert.setEnabled(false);
				break;
			case 2 :
				selectCert.setEnabled(true);
				break;
		}
	}

}
