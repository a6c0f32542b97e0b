/*
 * Serves as the confirm field for a PasswordAttribute. It masks input, copies its partner's text
 * on initialize, and on validation shows an error dialog unless both texts match.
 */
package com.fenlefen.client.manager.attr;

import com.fenlefen.client.manager.util.MsgBox;
import com.fenlefen.es.Entity;
import com.fenlefen.es.Field;
import com.fenlefen.es.Value;

import org.eclipse.swt.widgets.Composite;

/**
 *
 * Attribute to use as "confirm" field.
 *
 */

public class EchoPasswordAttribute extends TextAttribute {

	private PasswordAttribute password = null;
	private String hashField = null;
	private static final String DIGEST = "DIGEST";

	public EchoPasswordAttribute(String name, String hashField, Composite parent, PasswordAttribute password) {
		super(name, parent);
		this.password = password;
		this.hashField = hashField;
		this.txtField.setEchoChar('*');
	}

	public boolean initialize(Entity entity) {
		checkHashFieldSetting(entity);
		return super.initialize(entity);
	}

	/**
	 * Locks the field when the entity's hashField holds DIGEST and unlocks it otherwise; with no
	 * hash field or no entity, the editable state stays as it was.
	 */
	private void checkHashFieldSetting(Entity entity) {
		if(hashField == null || entity == null) {
			return;
		}
		String value = entity.getStringValue(hashField);
		if(value != null && value.equals(DIGEST)) {
			setEditable(false);
		} else {
			setEditable(true);
		}
	}

	/**
	 * Ignores the passed value and mirrors the password field, so the pair starts out equal.
	 */
	public boolean initialize(com.fenlefen.es.Value value) {
		txtField.setText(password.getText());
		return true;
	}

	public Field onOK() {
		return null;
	}

	/**
	 * Check the two passwords are the same
	 */

	public boolean validateAttr() {
		// A null text here counts as a mismatch, even when the password text is null too.
		String val = txtField.getText();
		boolean valid = (val != null && val.equals(password.txtField.getText()));
		if(!valid) {
			MsgBox.showError(getResourceText("CONFIRM_ERROR"), getResourceText("CONFIRM_ERROR_TITLE"));
		}

		return valid;
	}
}
