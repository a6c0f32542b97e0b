/*
 * Builds the wizard page that edits a filter which inserts a WS username token. The token settings
 * are the actor, a required username, optional nonce and password checkboxes, a choice between a
 * literal or wildcard password, clear or digest password type, and an indented-output option.
 * createControl builds the panels and registers each widget as a named attribute, and it must run
 * before initialize, which uses the radio buttons it creates. initialize picks a password radio
 * from the stored password and fires its selection so that the listeners wired in getPasswordPanel
 * set which fields are enabled. performFinish checks the entered values before the page is
 * accepted.
 */
package com.fenlefen.client.manager.filter.token;

import com.fenlefen.client.manager.attr.ActorAttribute;
import com.fenlefen.client.manager.attr.BitMaskAttribute;
import com.fenlefen.client.manager.attr.ButtonAttribute;
import com.fenlefen.client.manager.attr.PasswordAttribute;
import com.fenlefen.client.manager.attr.RadioGroupAttribute;
import com.fenlefen.client.manager.attr.ScreenAttribute;
import com.fenlefen.client.manager.attr.SelectCertWithPrivateKeyAttribute;
import com.fenlefen.client.manager.attr.TextAttribute;
import com.fenlefen.client.manager.attr.UserKeyAttribute;
import com.fenlefen.client.manager.util.MsgBox;
import com.fenlefen.client.manager.util.SWTUtil;
import com.fenlefen.client.manager.wizard.FenlefenPage;
import com.fenlefen.es.Entity;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;

public class WsUsernameInsertPage extends FenlefenPage implements TokenConstants {

	/**
	 * Kept as fields because initialize selects one of them after the base class has loaded the
	 * entity.
	 */
	private Button usePassword, useWildCard;

	public WsUsernameInsertPage() {
		super("WsUsernameInsertFilter");
		setTitle(getMessage("WS_USERNAME_INSERT_TITLE"));
		setDescription(getMessage("WS_USERNAME_INSERT_DESCRIPTION"));
		setPageComplete(true);
	}
	
	@Override
	public boolean initialize(Entity entity) {

		// If the base class reports failure, the page reports failure too and leaves both radios
		// untouched.
		if (!super.initialize(entity)) return false;
		
		TextAttribute passwordAttr = (TextAttribute) getAttribute("password");
		// A stored password such as "abc" selects the literal radio, and an empty one selects the
		// wildcard radio. Firing the event matters because SWT's setSelection sends no selection
		// event itself, so without it the text fields would keep their old enabled state.
		if (!passwordAttr.getText().equals("")) {
			usePassword.setSelection(true);
			SWTUtil.fireSelectionEvent(usePassword);
		} else {
			useWildCard.setSelection(true);
			SWTUtil.fireSelectionEvent(useWildCard);
		}
	
		return true;
	}
	
	public boolean performFinish() {
		
		ButtonAttribute insertPassword = (ButtonAttribute) getAttribute("insertPassword");
		// Fails only when the password checkbox is ticked and both the literal and wildcard fields
		// are empty; the result of MsgBox.showError becomes the finish result.
		if ((insertPassword != null) && insertPassword.isSelected() &&
				!hasValue("password") && !hasValue("wildcardPassword")) {
			return MsgBox.showError(getMessage("ENTER_PASSWORD_ERROR"));
		}
	
		// When any signing item is set, the attribute whose display name is CERT_DISPLAY_NAME must
		// hold a value. addUserPanel gives the certificate selector that display name, so the
		// lookup is by display name rather than by attribute key.
		BitMaskAttribute sigType = (BitMaskAttribute) getAttribute("itemsToSign");
		if (sigType != null && sigType.hasValue()) {
			ScreenAttribute attr = getAttributeBasedOnDisplayName(getMessage("CERT_DISPLAY_NAME"));
			if(attr != null && !attr.hasValue()) {
				return errorMsg(attr);			
			}
		}
		return true;
	}
	
	public void createControl(Composite parent) {

		Composite container = new Composite(parent, SWT.NONE);
		container.setLayout(new GridLayout());
		container.setLayoutData(SWTUtil.getFillSpanGrid(1));
		
		// The container is one column wide, so the call order sets the panels' top-to-bottom
		// order.
		createNamePanel(container);
		getActorPanel(container);
		getPasswordPanel(container);
		getAdvancedPanel(container);			
		
		setControl(container);
	}

	private void getActorPanel(Composite parent) {

		Composite container = new Composite(parent, SWT.NULL);
		container.setLayout(new GridLayout(2, false));
		container.setLayoutData(SWTUtil.getHorizontalSpanGrid(1));
				
		Label label = new Label(container, SWT.NONE);
		label.setText(getMessage("ACTOR_LABEL"));
	
		ActorAttribute actor = new ActorAttribute("actor", getName(), getManager(), container, SWT.BORDER);
		actor.setLayoutData(SWTUtil.getHorizontalSpanGrid(1));
		actor.setDisplayName(getMessage("ACTOR_DISPLAY_NAME"));
		addRequiredAttribute(actor);
	}
	
	private void getPasswordPanel(Composite parent) {

		final Group container = new Group(parent, SWT.NULL);
		container.setText(getMessage("WS_INSERT_TOKEN_PASSWORD_GROUP_LABEL"));
		GridLayout layout = new GridLayout();
		// Four columns make each row add up: label plus username spanning 3, each checkbox
		// spanning 4, then radio, text, radio and text taking 1 each. The password-type group
		// follows, spanning 2 and indented by 40.
		layout.numColumns = 4;
		container.setLayout(layout);
		container.setLayoutData(SWTUtil.getHorizontalSpanGrid(1));
		
		Label label = new Label(container, SWT.NONE);
		label.setText(getMessage("USER_NAME_LABEL"));
		TextAttribute username = new TextAttribute("username", container);
		addRequiredAttribute(username);
		username.setDisplayName(getMessage("USER_NAME_DISPLAY_NAME"));
		username.setLayoutData(SWTUtil.getHorizontalSpanGrid(3));
		
		final ButtonAttribute insertNonce = new ButtonAttribute("insertNonce", container, SWT.CHECK);
		insertNonce.setText(getMessage("WS_INSERT_TOKEN_NONCE_LABEL"));
		addAttribute(insertNonce);
		insertNonce.setLayoutData(SWTUtil.getHorizontalSpanGrid(4));
				
		final ButtonAttribute insertPassword = new ButtonAttribute("insertPassword", container, SWT.CHECK);
		insertPassword.setText(getMessage("WS_INSERT_TOKEN_PASSWORD_LABEL"));
		addAttribute(insertPassword);
		insertPassword.setLayoutData(SWTUtil.getHorizontalSpanGrid(4));
				
		usePassword = new Button(container, SWT.RADIO);
		usePassword.setText(getMessage("PASSWORD_LABEL"));
		final Text password = new Text(container, SWT.SINGLE | SWT.BORDER);
		// Stored under the key "password", which initialize and performFinish both read back.
		final TextAttribute passwordAttr = new PasswordAttribute("password", password);
		addAttribute(passwordAttr);
		password.setLayoutData(SWTUtil.getHorizontalSpanGrid(1));
	
		useWildCard = new Button(container, SWT.RADIO);
		useWildCard.setText(getMessage("PASSWORD_WILDCARD_LABEL"));
		final Text wildcard = new Text(container, SWT.SINGLE | SWT.BORDER);
		final TextAttribute wildcardAttr = new TextAttribute("wildcardPassword", wildcard);
		addAttribute(wildcardAttr);
		wildcard.setLayoutData(SWTUtil.getHorizontalSpanGrid(1));
		
		RadioGroupAttribute passwordType = new RadioGroupAttribute("passwordType", container, 2);
		passwordType.setFireSelectionEvent(true);
		addAttribute(passwordType);
		// The stored passwordType value is "1" for clear and "2" for digest.
		final Button clearPassword = passwordType.addButton(getMessage("WS_INSERT_TOKEN_PASSWORD_CLEAR_LABEL"), "1");
		final Button digestPassword = passwordType.addButton(getMessage("WS_INSERT_TOKEN_PASSWORD_DIGEST_LABEL"), "2");
		GridData gd = new GridData(GridData.FILL_BOTH);
		gd.grabExcessHorizontalSpace = true;
		gd.grabExcessVerticalSpace = true;
		gd.verticalIndent = 0;
		gd.horizontalIndent = 40;
		gd.horizontalSpan = 2;
		passwordType.getControl().setLayoutData(gd);
	
		// Unticking disables both radios, both type buttons and both text fields. Ticking re-fires
		// whichever radio is selected, so only the matching text field is re-enabled and not both.
		insertPassword.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				usePassword.setEnabled(insertPassword.isSelected());
				useWildCard.setEnabled(insertPassword.isSelected());
				clearPassword.setEnabled(insertPassword.isSelected());
				digestPassword.setEnabled(insertPassword.isSelected());
				if (!insertPassword.isSelected()) {
					password.setEnabled(false);
					wildcard.setEnabled(false);
				} else {
					if (usePassword.getSelection()) {
						SWTUtil.fireSelectionEvent(usePassword);
					} else {
						SWTUtil.fireSelectionEvent(useWildCard);
					}
				}
			}
		});
	
		// Each radio listener sets both fields, so selecting one radio leaves the two fields in
		// opposite states. While the password checkbox is unticked they do nothing, so the fields
		// stay disabled.
		usePassword.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				if (insertPassword.isSelected()) {
					passwordAttr.setEnabled(usePassword.getSelection());
					wildcardAttr.setEnabled(!usePassword.getSelection());
				}
			}
		});
		
		useWildCard.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				if (insertPassword.isSelected()) {
					passwordAttr.setEnabled(!useWildCard.getSelection());
					wildcardAttr.setEnabled(useWildCard.getSelection());
				}
			}
		});
	}

	private void getAdvancedPanel(Composite parent) {
	
		Group advanced = new Group(parent, SWT.NULL);
		advanced.setText(getMessage("SIGN_ADVANCED_OPTIONS_LABEL"));
		advanced.setLayout(new GridLayout());
		advanced.setLayoutData(SWTUtil.getHorizontalSpanGrid(1));
		
		ButtonAttribute indent = new ButtonAttribute("readableFormat", advanced, SWT.CHECK);
		indent.setText(getMessage("SIGN_INDENT_LABEL"));
		// The checkbox is stored as "1" when ticked and "0" when not.
		indent.setOnOff("1", "0");
		addAttribute(indent);
	}
	
	/**
	 * Registers the signing-certificate selector under "signingCert" with the CERT_DISPLAY_NAME
	 * display name that performFinish searches for.
	 */
	private Composite addUserPanel(Composite parent) {
		
		Composite container = new Composite(parent, SWT.NONE);
		GridLayout layout = new GridLayout();
		layout.numColumns = 2;
		container.setLayout(layout);
		container.setLayoutData(SWTUtil.getFillSpanGrid(1));

		SelectCertWithPrivateKeyAttribute selectCert =
			new SelectCertWithPrivateKeyAttribute("signingCert", container, getManager());
		selectCert.setDisplayName(getMessage("CERT_DISPLAY_NAME"));
		addAttribute(selectCert);
		return container;
	}

	/**
	 * When the button's text is the sign-token label, its state enables or disables the body and
	 * certificate bits. The signer user is then enabled only while at least one bit is set. Both
	 * lookups tolerate a missing attribute.
	 */
	private void itemsToSignChanged(Button btn) {

		boolean selected = btn.getSelection();
		
		BitMaskAttribute sign = (BitMaskAttribute) getAttribute("itemsToSign");
		if (sign != null) {
			if (btn.getText().compareTo(getMessage("WS_USERNAME_SIGN_TOKEN_LABEL")) == 0) {
				sign.setEnabled(getMessage("WS_USERNAME_SIGN_BODY_LABEL"), selected);
				sign.setEnabled(getMessage("WS_USERNAME_SIGN_CERT_LABEL"), selected);
			}
	
			UserKeyAttribute attr = (UserKeyAttribute) getAttribute("signerUser");
			if (attr != null) {
				attr.setEnabled(sign.hasValue());
			}
		}
	}

	/**
	 * Help context id used to open this filter's help page.
	 */
	public String getHelpID() {
		return "com.fenlefen.rcp.policystudio.filter.help.insert_ws_username_help";
	}
}
