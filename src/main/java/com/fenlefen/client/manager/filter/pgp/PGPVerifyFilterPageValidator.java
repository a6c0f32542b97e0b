/*
 * Checks the PGP verify wizard page against publicKeyLocation. "0" needs a stored key pair with a
 * non-empty publicKey. "1" needs the alias text, and "2" needs the public key attribute text. The
 * inputs of the unused sources are blanked and the reference is reset. Errors are reported with
 * the encrypt message keys through MsgBox.showError.
 */
package com.fenlefen.client.manager.filter.pgp;

import com.fenlefen.client.manager.attr.ESPKReferenceSummaryAttribute;
import com.fenlefen.client.manager.util.MsgBox;
import com.fenlefen.client.manager.wizard.EntityContext;
import com.fenlefen.client.manager.wizard.IValidator;
import com.fenlefen.es.ESPK;
import com.fenlefen.es.Entity;
import com.fenlefen.es.EntityStore;
import com.fenlefen.es.EntityStoreException;
import com.fenlefen.trace.Trace;

import org.eclipse.swt.widgets.Text;

public class PGPVerifyFilterPageValidator implements IValidator {

	public PGPVerifyFilterPageValidator(){
		
	}

	public boolean validate(EntityContext ec) {
		
		String publicKeyLocation = ec.getAttribute("publicKeyLocation").getCurrentValue().getData();
		ESPKReferenceSummaryAttribute refAtt = (ESPKReferenceSummaryAttribute) ec.getAttribute("keyPair");
		
		
		if(publicKeyLocation.equals("0")){
			ESPK pk = refAtt.getCurrentValue().getRef();
			
			// ES_NULL_PK marks an empty key-pair choice, so an error is shown before the store is
			// read.
			if(ec.getAttribute("keyPair").getCurrentValue().getRef().equals(EntityStore.ES_NULL_PK))
				return MsgBox.showError(ec.___2("ENCRYPT_ERROR_KEYPAIR_ALIAS_BLANK"), ec.___2("ENCRYPT_PGP_ERROR"));
			
			try {
				Entity entity = ec.getManager().getEntityStore().getEntity(pk);
				// Only the empty string is rejected here; the stored publicKey is compared with
				// equals and not with a null check.
				if(entity.getStringValue("publicKey").equals("")){
					return MsgBox.showError(ec.___2("ENCRYPT_ERROR_MESSAGE_NO_PUBLIC_KEY"), ec.___2("ENCRYPT_PGP_ERROR"));
				}
				
			} catch (EntityStoreException ese) {
				// A store failure is traced, and validation continues to clear the other inputs.
				Trace.error(ese);
			}
			
			((Text)ec.getAttribute("keyPairAliasAttribute").getControl()).setText(""); 
			((Text)ec.getAttribute("publicKeyAttribute").getControl()).setText("");
			
		}
		
		// Alias mode clears the public key text and resets the reference to ES_NULL_PK.
		if(publicKeyLocation.equals("1")){
			
			if(ec.getAttribute("keyPairAliasAttribute").getCurrentValue().getData().equals(""))
				return MsgBox.showError(ec.___2("ENCRYPT_ERROR_MESSAGE_ATTRIBUTE_BLANK"), ec.___2("ENCRYPT_PGP_ERROR"));
			
			((Text)ec.getAttribute("publicKeyAttribute").getControl()).setText("");
			refAtt.getRefAsText().setPK(EntityStore.ES_NULL_PK);
			
		}
		
		// Attribute mode clears the alias text and resets the reference to ES_NULL_PK.
		if(publicKeyLocation.equals("2")){
			
			if(ec.getAttribute("publicKeyAttribute").getCurrentValue().getData().equals(""))
				return MsgBox.showError(ec.___2("ENCRYPT_ERROR_MESSAGE_ATTRIBUTE_BLANK"), ec.___2("ENCRYPT_PGP_ERROR"));
			
			((Text)ec.getAttribute("keyPairAliasAttribute").getControl()).setText(""); 
			refAtt.getRefAsText().setPK(EntityStore.ES_NULL_PK);
		}
	
		// Any other location value passes without checks.
		return true;
	}

}
