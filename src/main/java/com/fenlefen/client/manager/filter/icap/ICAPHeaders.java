/*
 * Checks an ICAP header entity. The name must pass ICAPHeader.request.validateName and not be
 * Encapsulated, or else be a ${...} expression. The value must pass ICAPHeader.validateValue. The
 * names table is built from the common and request headers and is used only for the list shown in
 * the name error.
 */
package com.fenlefen.client.manager.filter.icap;

import com.fenlefen.circuit.icap.ICAPHeader;
import com.fenlefen.client.manager.wizard.EntityContext;
import com.fenlefen.client.manager.wizard.IValidator;
import com.fenlefen.client.swt.MsgBox;

import org.eclipse.osgi.util.NLS;

public class ICAPHeaders implements IValidator {

	/**
	 * Each row holds the same header name twice.
	 */
	public String[][] names;

	public ICAPHeaders() {
		String[] cmnHeaders = ICAPHeader.request.getCommonHeaders();
		String[] reqHeaders = ICAPHeader.request.getHeaders();
		int cmnLength = cmnHeaders.length - 1;
		names = new String[cmnLength + reqHeaders.length][];
		for (int i = 0; i < cmnLength; i++) {
			names[i] = new String[] { cmnHeaders[i], cmnHeaders[i] };
		}
		for (int i = 0;  i < reqHeaders.length; i++) {
			names[cmnLength + i] = new String[] { reqHeaders[i], reqHeaders[i] };
		}
	}

	@Override
	public boolean validate(EntityContext ec) {
		// && short-circuits, so a bad name shows one error and the value is not checked.
		return validateName(ec) && validateValue(ec);
	}
	
	private boolean validateName(EntityContext ec) {
		String name = ec.getAttribute("name").getCurrentValue().getData();
		boolean valid = (ICAPHeader.request.validateName(name) && !name.equals("Encapsulated"))
				|| (name.startsWith("${") && name.endsWith("}"));
		if (!valid){
			String headers = "";
			for (String[] hName : names) {
				// Each name is followed by a newline and two tabs to lay out the list inside the
				// message.
				headers += hName[0] + "\n\t\t";
			}
			MsgBox.showError(NLS.bind(Resources.ICAP_HEADER_NAME_ERROR, headers));
		}
		return valid;
	}

	private boolean validateValue(EntityContext ec) {
		String value = ec.getAttribute("value").getCurrentValue().getData();
		boolean valid = ICAPHeader.validateValue(value);
		if (!valid){
			MsgBox.showError(NLS.bind(Resources.ICAP_HEADER_VALUE_ERROR, null));
		}
		return valid;
	}

}
