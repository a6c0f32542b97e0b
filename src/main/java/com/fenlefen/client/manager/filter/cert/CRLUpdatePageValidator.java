/*
 * Checks the CRL update settings before they are accepted. crlLocation must build a Selector typed
 * to URL, and the updateType number decides which extra field must be set. A failed check shows an
 * error box and returns false or the result of MsgBox.showError.
 */
package com.fenlefen.client.manager.filter.cert;

import com.fenlefen.client.manager.util.MsgBox;
import com.fenlefen.client.manager.wizard.EntityContext;
import com.fenlefen.client.manager.wizard.IValidator;
import com.fenlefen.el.Selector;

import java.net.URL;

public class CRLUpdatePageValidator implements IValidator {
	
	public boolean validate(EntityContext ec) {
		String crlLocation = ec.getAttribute("crlLocation").getCurrentValue().getData();
		try {
	    new Selector(crlLocation, URL.class);
    } catch (RuntimeException e) {
	    MsgBox.showError(ec.___2("ENTER_VALID_URL_FOR_CRL_LOCATION"));
	    return false;
    }
		int typeSelection = Integer.valueOf(ec.getAttribute("updateType").getCurrentValue().getData());
		
		// Example: updateType 2 with no updateEveryDays gives CRL_UPDATE_UPDATE_EVERY_EMPTY. Types
		// other than 2 and 3 need neither extra field.
		if (typeSelection == 2 && !(ec.getAttribute("updateEveryDays").hasValue())) 
			return MsgBox.showError(ec.___2("CRL_UPDATE_UPDATE_EVERY_EMPTY"));
		if (typeSelection == 3 && !(ec.getAttribute("cronExpressionRef").hasValue())) 
			return MsgBox.showError(ec.___2("CRL_UPDATE_CRON_FIELD_EMPTY"));
		return true;
	}

}
