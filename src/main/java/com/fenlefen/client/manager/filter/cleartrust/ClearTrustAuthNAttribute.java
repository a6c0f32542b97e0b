/*
 * Builds the ClearTrust authentication form on top of an authentication-repository attribute.
 * createControl lets the superclass build its controls first, then adds two grouped panels into
 * the inherited container. The first panel holds a server-type radio choice and a connection-set
 * selector. The second holds an authentication-type radio choice. Each of these three inputs gets
 * a display name and is registered as required, and each radio group starts with its first option
 * selected.
 */
package com.fenlefen.client.manager.filter.cleartrust;

import com.fenlefen.client.manager.Manager;
import com.fenlefen.client.manager.attr.AuthnRepositoryAttribute;
import com.fenlefen.client.manager.attr.RadioGroupAttribute;
import com.fenlefen.client.manager.util.SWTUtil;
import com.fenlefen.es.KeyHolder;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Group;

public class ClearTrustAuthNAttribute extends AuthnRepositoryAttribute implements ClearTrustConstants {

	public ClearTrustAuthNAttribute(String id, Manager manager, Composite parent,KeyHolder keys) {
		
		super(id,  manager, parent, keys);
	}

	public void createControl(Composite composite){
	
		super.createControl(composite);
		// `container` is an inherited field, not a local, so super.createControl runs first and
		// both panels go into whatever it holds after that call.
		createConnectionDetailsPanel(container);
		createAuthNPanel(container);
	}
	
	private void createConnectionDetailsPanel(Composite parent){

		Group container = new Group(parent, SWT.NONE);
		container.setText(getString("CLEARTRUST_CONN_DETAILS_BORDER"));
		GridLayout layout = new GridLayout();
		// Two columns let the two server-type buttons sit side by side, one column each, while the
		// connection selector below spans both columns.
		layout.numColumns = 2;
		container.setLayout(layout);
		container.setLayoutData(SWTUtil.getHorizontalSpanGrid(1));
		
		RadioGroupAttribute serverType = new RadioGroupAttribute("serverType", container, 2);
		// Stored values are the strings "0" for the authorization server and "1" for the
		// dispatcher, and the authorization server is preselected.
		Button authZ  = serverType.addButton(getString("CLEARTRUST_AUTHZ_SERVER"), "0");
			authZ.setSelection(true);
			authZ.setLayoutData(SWTUtil.getHorizontalSpanGrid(1));
		Button dispatch = serverType.addButton(getString("CLEARTRUST_DISPATCHER_SERVER"), "1");
			dispatch.setLayoutData(SWTUtil.getHorizontalSpanGrid(1));
			serverType.setDisplayName(getString("SERVERTYPE_DISPLAY_NAME"));
			addRequiredAttribute(serverType);
			
			// Read-only selector for the ClearTrust connection set group; editing it opens the
			// ClearTrust set dialog supplied by ClearTrustConnectionAttribute.
			ClearTrustConnectionAttribute urlAttr = new ClearTrustConnectionAttribute("connSet", container, getManager(),"ConnectionSetClearTrustGroup", 
					getString("CLEARTRUST_CONNECTION_GROUP_LABEL"), SWT.READ_ONLY);
			urlAttr.setDisplayName(getString("CLEARTRUST_CONNECTION_GROUP_NAME"));	
			addRequiredAttribute(urlAttr);
			urlAttr.getControl().setLayoutData(SWTUtil.getHorizontalSpanGrid(2));  
	}
	
	private void createAuthNPanel(Composite parent){

		Group container = new Group(parent, SWT.NONE);
		container.setText(getString("CLEARTRUST_AUTHN_DETAILS_BORDER"));
		container.setLayout(new GridLayout());
		container.setLayoutData(SWTUtil.getHorizontalSpanGrid(1));
		
		// One column, so the five buttons stack vertically; their stored values "0" to "4" follow
		// the order they are added, with basic as "0" and preselected.
		RadioGroupAttribute authnType = new RadioGroupAttribute("authType", container, 1);
		Button basic  = authnType.addButton(getString("BASIC_AUTHN_LABEL"), "0");		
		authnType.addButton(getString("WIN_AUTHN_LABEL"), "1");
		authnType.addButton(getString("RSA_AUTHN_LABEL"), "2");
		authnType.addButton(getString("LDAP_AUTHN_LABEL"), "3");
		authnType.addButton(getString("DN_AUTHN_LABEL"), "4");
		basic.setSelection(true);
			authnType.setDisplayName(getString("AUTHN_TYPE_DISPLAY_NAME"));
			addRequiredAttribute(authnType);
	}
	
}
