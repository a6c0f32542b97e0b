/*
 * An SWT dialog that edits one URL entity. It shows a general panel with the URL text and two
 * spinners, an SSL group with a certificate selector, and a proxy group with host and port fields.
 * Each widget is wrapped in an attribute and registered on EntityDialog through addAttribute or
 * addRequiredAttribute, keyed by a field name from URLConstants. createDialogArea builds the three
 * panels in order and only then passes the entity to initialize. performFinish runs the superclass
 * checks first and then checks the URL text with ValidateURL.
 */
package com.fenlefen.client.manager.filter.url;

import com.fenlefen.client.manager.EntityDialog;
import com.fenlefen.client.manager.Manager;
import com.fenlefen.client.manager.attr.ConstantAttribute;
import com.fenlefen.client.manager.attr.NumberAttribute;
import com.fenlefen.client.manager.attr.SelectCertWithPrivateKeyAttribute;
import com.fenlefen.client.manager.attr.SpinAttribute;
import com.fenlefen.client.manager.attr.TextAttribute;
import com.fenlefen.client.manager.util.MsgBox;
import com.fenlefen.client.manager.util.ValidateURL;
import com.fenlefen.es.ESPK;
import com.fenlefen.es.Entity;
import com.fenlefen.es.EntityType;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

public class URLDialog extends EntityDialog implements URLConstants {
	
	/**
	 * Kept as a field so that performFinish can read the URL text. It is assigned in
	 * createGeneralPanel and stays null until the dialog area has been built.
	 */
	Text url = null;
	
	/**
	 * Used to edit an existing entity. No priority attribute is added here, so the stored priority
	 * is not part of this form.
	 */
	public URLDialog(Shell parentShell, Manager manager, Entity entity) {
		super(parentShell, URL_DIALOG_TITLE, manager, entity);
	}

	/**
	 * Used to create a new entity of the given type under parentKey. It also registers
	 * PRIORITY_FIELD as a constant attribute with DEFAULT_PRIORITY, "1", alongside the form's own
	 * attributes.
	 */
	public URLDialog(Shell parentShell, Manager manager, EntityType type, ESPK parentKey) {
		super(parentShell, URL_DIALOG_TITLE, manager, type, parentKey);
	    addAttribute(new ConstantAttribute(PRIORITY_FIELD, DEFAULT_PRIORITY));
	}	
	
	public String getHelpID() {
		return "url_group.help";
	}

	protected Control createDialogArea(Composite parent) {
		// The cast assumes the superclass returns a Composite, which becomes the container for the
		// three panels.
		Composite composite = (Composite) super.createDialogArea(parent);

		GridLayout layout = new GridLayout();
		// A single column stacks the general, SSL and proxy panels vertically, and each is given
		// FILL_HORIZONTAL so it stretches to the dialog's width.
		layout.numColumns = 1;
		composite.setLayout(layout);

		Composite panel = createGeneralPanel(composite);

		GridData gd = new GridData(GridData.FILL_HORIZONTAL);
		panel.setLayoutData(gd);

		panel = createSSLPanel(composite);
		gd = new GridData(GridData.FILL_HORIZONTAL);
		panel.setLayoutData(gd);

		panel = createProxyPanel(composite);
		gd = new GridData(GridData.FILL_HORIZONTAL);
		panel.setLayoutData(gd);

		// Called last, so that every attribute registered by the three panel builders exists
		// before initialize receives the entity.
		initialize(getEntity());

		return composite;
	}

	// //////////////////////////////
	// general group
	// //////////////////////////////
	protected Composite createGeneralPanel(Composite parent) {
		Composite composite = new Composite(parent, SWT.NONE);

		GridLayout layout = new GridLayout();
		// Two columns pair a right-aligned label in the first column with its input control in the
		// second, row by row.
		layout.numColumns = 2;
		composite.setLayout(layout);

		Label label = new Label(composite, SWT.RIGHT);
		label.setText(___2(URL_DIALOG_URL_LABEL));

		url = new Text(composite, SWT.SINGLE | SWT.BORDER);
		TextAttribute attr = new TextAttribute(URL_FIELD, url);
		attr.setEnvironmentalizable(false);
		// Registered as required, unlike the spinners and proxy fields, which use plain
		// addAttribute.
		addRequiredAttribute(attr);
		GridData gd = new GridData(GridData.FILL_HORIZONTAL);
		// The 300-pixel width hint sets the URL field's preferred width, and with it the width of
		// the whole dialog.
		gd.widthHint = 300;
		url.setLayoutData(gd);
		
		label = new Label(composite, SWT.RIGHT);
		label.setText(___2(URL_DIALOG_TIMEOUT));
		// The spinner is created inside this two-column composite right after its label, so it
		// fills the second cell of that row, and its values are limited to 0 to 5000.
		SpinAttribute spin = new SpinAttribute(SOCKET_TIMEOUT_FIELD, composite);
		spin.setDisplayName(___2(URL_DIALOG_TIMEOUT));
		spin.setRange(0, 5000);
		addAttribute(spin);

		label = new Label(composite, SWT.RIGHT);
		label.setText(___2(URL_DIALOG_RETRY));
		spin = new SpinAttribute(FAILTIME_FIELD, composite);
		spin.setDisplayName(___2(URL_DIALOG_RETRY));
		// The retry spinner is limited to 0 to 300.
		spin.setRange(0, 300);
		addAttribute(spin);

		return composite;
	}

	
	protected Composite createSSLPanel(Composite parent) {
		Group group = new Group(parent, SWT.NONE);
		group.setText(___2(URL_DIALOG_SSL_SETTINGS));
		GridLayout layout = new GridLayout();
		// The certificate attribute is the only thing added to this three-column group, and it
		// builds its own widgets with the group as parent.
		layout.numColumns = 3;
		group.setLayout(layout);

		// The button's label key is passed as a literal string rather than a URLConstants member.
		SelectCertWithPrivateKeyAttribute selectCert = new SelectCertWithPrivateKeyAttribute(SSL_CERTIFICATE_FIELD, group, getManager(), ___2("URL_DIALOG_SSL_CERTIFICATE_SELECT_BUTTON")); // NON-NLS
		selectCert.setDisplayName(___2(URL_DIALOG_SSL_SETTINGS));
		addAttribute(selectCert);

		return group;
	}

	// //////////////////////////////
	// proxy panel
	// //////////////////////////////
	protected Composite createProxyPanel(Composite parent) {
		Composite composite = new Composite(parent, SWT.NONE);
		// A FillLayout with zero margins makes the inner group fill this wrapper exactly. The
		// wrapper, not the group, is returned and receives the caller's GridData.
		FillLayout f = new FillLayout();
		f.marginHeight = 0;
		f.marginWidth = 0;
		composite.setLayout(f);

		Group group = new Group(composite, SWT.NONE);
		group.setText(___2(URL_DIALOG_PROXY_SETTINGS));
		GridLayout layout = new GridLayout();
		layout.numColumns = 2;
		layout.marginRight = 7;
		group.setLayout(layout);

		Label label = new Label(group, SWT.NONE);
		label.setText(___2(URL_DIALOG_PROXY_HOST));

		Text text = new Text(group, SWT.SINGLE | SWT.BORDER);
		TextAttribute attr = new TextAttribute(PROXY_HOST_FIELD, text);
		attr.setDisplayName(___2(URL_DIALOG_PROXY_HOST));

		addAttribute(attr);

		GridData gd = new GridData(GridData.FILL_HORIZONTAL);
		text.setLayoutData(gd);

		label = new Label(group, SWT.NONE);
		label.setText(___2(URL_DIALOG_PROXY_PORT));

		text = new Text(group, SWT.SINGLE | SWT.BORDER);
		// The port field reuses the TextAttribute variable with a NumberAttribute, which is
		// possible because NumberAttribute is assignable to TextAttribute.
		attr = new NumberAttribute(PROXY_PORT_FIELD, text);
		attr.setDisplayName(___2(URL_DIALOG_PROXY_PORT));
		gd = new GridData(GridData.FILL_HORIZONTAL);
		text.setLayoutData(gd);

		addAttribute(attr);

		return composite;
	}

	public boolean performFinish(Entity entity) {
		//Validate the URL only if the initial checks pass
		if (!super.performFinish(entity)) {
			return false;
		}
		// This local variable shadows the field, which is why the widget has to be reached through
		// this.url.
		String url= this.url.getText();
		if(!ValidateURL.isValidURL(url)) {
			// For an invalid URL, the value returned by MsgBox.showError becomes the finish
			// result.
			return MsgBox.showError(___2(URL_DIALOG_ENTER_VALID_URL_ERROR), ___2(URL_DIALOG_ERROR_TITLE));
		}

		return true;
	}
}
