/*
 * Checks that the ipAddress and mask fields of an entity context parse as IP addresses, and
 * reports the first bad field in an error box.
 */
package com.fenlefen.client.manager.filetransfer;

import com.fenlefen.client.manager.filter.ip.IpAddress;
import com.fenlefen.client.manager.util.MsgBox;
import com.fenlefen.client.manager.wizard.EntityContext;
import com.fenlefen.client.manager.wizard.IValidator;

public class AccessControlValidator implements IValidator {

	@Override
	public boolean validate(EntityContext ec) {
		IpAddress ipAddress = new IpAddress(Util.getStringValue(ec, "ipAddress"));
		if(!ipAddress.validateIP()) {
			return MsgBox.showError(ec.getString("ERROR_BAD_IP"));
		}

		// The mask is checked only after the address passes; the result of MsgBox.showError
		// becomes the validation result.
		IpAddress mask = new IpAddress(Util.getStringValue(ec, "mask"));
		if(!mask.validateIP()) {
			return MsgBox.showError(ec.getString("ERROR_BAD_MASK"));
		}
		return true;
	}
}
