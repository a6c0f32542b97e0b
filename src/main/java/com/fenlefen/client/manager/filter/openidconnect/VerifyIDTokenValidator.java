/*
 * Checks, before the entity is accepted, that choosing to verify with a certificate comes with a
 * certificate selected. Other verification choices pass unchecked.
 */
package com.fenlefen.client.manager.filter.openidconnect;

import com.fenlefen.client.manager.attr.RadioGroupAttribute;
import com.fenlefen.client.manager.attr.SelectCertAttribute;
import com.fenlefen.client.manager.util.MsgBox;
import com.fenlefen.client.manager.wizard.EntityContext;
import com.fenlefen.client.manager.wizard.IValidator;
import com.fenlefen.es.EntityStore;

public class VerifyIDTokenValidator implements IValidator
{
	@Override
	public boolean validate(EntityContext ec) 
	{
		RadioGroupAttribute signingOption = (RadioGroupAttribute) ec.getAttribute("verifyWith");
		//If verifying with a certificate then make sure the jwtVerifier has been given a value
		if(signingOption!=null && signingOption.anyButtonChecked() && signingOption.getCurrentValue().getData().equals("CERT")) 
		{
			SelectCertAttribute certAttr =  (SelectCertAttribute) ec.getAttribute("jwtVerifier"); 
			// A missing attribute, an unset reference and the store's null key all count as no
			// certificate chosen.
			if(certAttr == null || certAttr.getReference() == null || certAttr.getReference().equals(EntityStore.ES_NULL_PK))
			{
				// After showing the error, the validation result is whatever MsgBox.showError
				// returns.
				return MsgBox.showError(ec.getString("VERIFY_ERROR"), ec.getString("VERIFY_ERROR_TITLE"));
			}
		}
		// Reached when no button is checked, when the choice is not CERT, or when a certificate is
		// set.
		return true;
	}
}
