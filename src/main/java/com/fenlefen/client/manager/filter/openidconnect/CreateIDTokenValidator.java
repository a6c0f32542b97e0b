/*
 * Checks, before the entity is accepted, that choosing RS256 signing comes with a signing
 * certificate. Any other algorithm choice passes unchecked.
 */
package com.fenlefen.client.manager.filter.openidconnect;

import com.fenlefen.client.manager.attr.RadioGroupAttribute;
import com.fenlefen.client.manager.attr.SelectCertWithPrivateKeyAttribute;
import com.fenlefen.client.manager.util.MsgBox;
import com.fenlefen.client.manager.wizard.EntityContext;
import com.fenlefen.client.manager.wizard.IValidator;
import com.fenlefen.es.EntityStore;

public class CreateIDTokenValidator implements IValidator
{
	@Override
	public boolean validate(EntityContext ec) 
	{
		RadioGroupAttribute signingOption = (RadioGroupAttribute) ec.getAttribute("signatureAlg");
		//If the signatureAlg is RS256 then make sure the jwtSigner has been blessed with a value
		if(signingOption!=null && signingOption.anyButtonChecked() && signingOption.getCurrentValue().getData().equals("RS256")) 
		{
			SelectCertWithPrivateKeyAttribute certAttr =  (SelectCertWithPrivateKeyAttribute) ec.getAttribute("jwtSigner"); 
			// A missing attribute, an unset reference and the store's null key all count as no
			// certificate chosen.
			if(certAttr == null || certAttr.getReference() == null || certAttr.getReference().equals(EntityStore.ES_NULL_PK))
			{
				// After showing the error, the validation result is whatever MsgBox.showError
				// returns.
				return MsgBox.showError(ec.getString("SIGNING_ERROR"), ec.getString("SIGNING_ERROR_TITLE"));
			}
		}
		// Reached when no button is checked, when the choice is not RS256, or when a certificate
		// is set.
		return true;
	}
	
	
}
