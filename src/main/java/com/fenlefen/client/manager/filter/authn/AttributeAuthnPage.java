/*
 * Wizard page that edits an attribute authentication filter, showing a name panel, then username,
 * password and credential-format fields, then the repository controls added by addRepoAttr.
 */
package com.fenlefen.client.manager.filter.authn;

import com.fenlefen.client.manager.attr.ComboAttribute;
import com.fenlefen.client.manager.attr.TextAttribute;
import com.fenlefen.client.manager.util.SWTUtil;

import java.util.HashMap;
import java.util.Map;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;

/**
 * Wizard page for AttributeAuthnFilter.
 */
public class AttributeAuthnPage extends AuthNRepositoryPage {

	/**
	 * Maps display text to stored value for the credential-format combo. It is filled in the
	 * constructor, so it is ready before createControl calls setItems. The stored values equal
	 * USERNAME_KEY and X509_DNAME_KEY in AuthNConstants.
	 */
	private Map<String, Object> credentials = new HashMap<String, Object>();

	/**
	 * Creates a new AttributeAuthnPage object.
	 */
	public AttributeAuthnPage() {
		super("attributeAuthnFilter");
		setUpCredentials();
		setTitle(___2("ATTRIBUTE_AUTHN_TITLE"));
		setDescription(___2("ATTRIBUTE_AUTHN_DESCRIPTION"));
		setPageComplete(true);
	}
	
	/**
	 * Maps the displayed credential format names to their stored values.
	 */
	private void setUpCredentials() {
		credentials.put(___2("USERNAME"), "Username");
		// The keys are the text returned by ___2, so if both calls returned the same text, the
		// later put would replace the earlier entry and the combo would offer one choice.
		credentials.put(___2("X509_DNAME"), "X509DName");
	}
	
	@Override
	public boolean performFinish() {
		// Accepts finish unconditionally; no cross-field rule applies on this page.
		return true;
	}

	@Override
	public void createControl(Composite parent) {
		Composite container = new Composite(parent, SWT.NULL);
		container.setLayout(new GridLayout());

		createNamePanel(container);
		Composite p = createUsernamePasswordPanel(container);
		// The type name passed here equals ATTRIBUTE_AUTHN_ENTITY in AuthNConstants.
		addRepoAttr(p, "AttributeAuthnFilter");

		setControl(container);
	}

	private Composite createUsernamePasswordPanel(Composite parent) {
		Composite container = new Composite(parent, SWT.NULL);
		GridLayout layout = new GridLayout(2, false);
		// Two columns put each label beside its field, and the right margin of 7 pixels keeps the
		// fields off the panel edge.
		layout.marginRight = 7;
		container.setLayout(layout);
		container.setLayoutData(SWTUtil.getHorizontalSpanGrid(1));

		// username text field
		Label label = new Label(container, SWT.NULL);
		label.setText(___2("ATTRIBUTE_AUTHN_USERNAME_LABEL"));
		Text username = new Text(container, SWT.SINGLE | SWT.BORDER);
		username.setLayoutData(SWTUtil.getHorizontalSpanGrid(1));		
		TextAttribute usernameAttribute = new TextAttribute("username",
				username);
		usernameAttribute.setLabel(label);
		addRequiredAttribute( usernameAttribute );

		// password text field
		label = new Label(container, SWT.NULL);
		label.setText(___2("ATTRIBUTE_AUTHN_PASSWORD_LABEL"));
		Text password = new Text(container, SWT.SINGLE | SWT.BORDER);
		password.setLayoutData(SWTUtil.getHorizontalSpanGrid(1));		
		TextAttribute passwordAttribute = new TextAttribute("password",
				password);
		passwordAttribute.setLabel(label);
		addRequiredAttribute( passwordAttribute );
		
		// credentialFormat
		label = new Label(container, SWT.NULL);
		label.setText(___2("CREDENTIAL_FORMAT_LABEL"));
		// The attribute name "credentialFormat" is the same string as CREDENTIAL_FORMAT_FIELD in
		// AuthNConstants.
		ComboAttribute cred = new ComboAttribute("credentialFormat", container);
		cred.setLayoutData(SWTUtil.getHorizontalSpanGrid(1));
		cred.setDisplayName(___2("CREDENTIAL_FORMAT_DISPLAY_NAME"));
		cred.setItems(credentials);
		addRequiredAttribute( cred );
		
		return container;
	}

	@Override
	public String getHelpID() {
		return ("com.fenlefen.rcp.policystudio.filter.help.attribute_authn_help"); 
	}

}
