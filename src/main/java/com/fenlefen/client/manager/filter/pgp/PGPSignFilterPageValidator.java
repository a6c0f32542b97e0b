/*
 * Checks the PGP sign wizard page against a single privateKeyLocation. "0" needs a stored key pair
 * whose privateKey is neither null nor "". "1" needs the alias text, and "2" needs the private key
 * attribute text. After a passing check, the inputs of the unused sources are cleared and the
 * stored reference is reset to ES_NULL_PK. The first failed check returns the result of
 * MsgBox.showError.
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

public class PGPSignFilterPageValidator implements IValidator {

	public PGPSignFilterPageValidator() {

	}

	public boolean validate(EntityContext ec) {

		String privateKeyLocation = ec.getAttribute("privateKeyLocation").getCurrentValue().getData();
		ESPKReferenceSummaryAttribute refAtt = (ESPKReferenceSummaryAttribute) ec.getAttribute("keyPair");
		
		if(privateKeyLocation.equals("0")){
			ESPK pk = refAtt.getCurrentValue().getRef();
			
			// An ES_NULL_PK reference means no key pair was chosen, so an error is shown before
			// any store lookup.
			if(ec.getAttribute("keyPair").getCurrentValue().getRef().equals(EntityStore.ES_NULL_PK))
				return MsgBox.showError(ec.___2("SIGN_ERROR_KEYPAIR_ALIAS_BLANK"), ec.___2("SIGN_PGP_ERROR"));
			
			try {
				Entity entity = ec.getManager().getEntityStore().getEntity(pk);
				// The value is read twice, and the null test comes first so that equals is never
				// called on null.
				if(entity.getStringValue("privateKey") == null || entity.getStringValue("privateKey").equals("")){
					return MsgBox.showError(ec.___2("SIGN_ERROR_MESSAGE_NO_PRIVATE_KEY"), ec.___2("SIGN_PGP_ERROR"));
				}
				
			} catch (EntityStoreException ese) {
				// A store failure is only traced, and the alias and attribute texts are still
				// cleared.
				Trace.error(ese);
			}
			
			((Text)ec.getAttribute("keyPairAliasAttribute").getControl()).setText(""); 
			((Text)ec.getAttribute("privateKeyAttribute").getControl()).setText("");
			
		}
		
		// Alias mode clears the pasted private key text and drops the key-pair reference.
		if(privateKeyLocation.equals("1")){
			
			if(ec.getAttribute("keyPairAliasAttribute").getCurrentValue().getData().equals(""))
				return MsgBox.showError(ec.___2("SIGN_ERROR_MESSAGE_ATTRIBUTE_BLANK"), ec.___2("SIGN_PGP_ERROR"));
			
			((Text)ec.getAttribute("privateKeyAttribute").getControl()).setText("");
			refAtt.getRefAsText().setPK(EntityStore.ES_NULL_PK);
			
		}
		
		// Attribute mode clears the alias text and drops the key-pair reference.
		if(privateKeyLocation.equals("2")){
			
			if(ec.getAttribute("privateKeyAttribute").getCurrentValue().getData().equals(""))
				return MsgBox.showError(ec.___2("SIGN_ERROR_MESSAGE_ATTRIBUTE_BLANK"), ec.___2("SIGN_PGP_ERROR"));
			
			((Text)ec.getAttribute("keyPairAliasAttribute").getControl()).setText(""); 
			refAtt.getRefAsText().setPK(EntityStore.ES_NULL_PK);
		}

		// A location other than "0", "1" or "2" passes with nothing checked or cleared.
		return true;
	}

}
