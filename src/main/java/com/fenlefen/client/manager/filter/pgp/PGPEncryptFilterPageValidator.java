/*
 * Checks the PGP encrypt-and-sign wizard page before it is accepted. For each enabled operation
 * ("encrypt" or "sign" equal to "1"), a location value picks one of three key sources: "0" a
 * stored key-pair reference, "1" a key-pair alias text, or "2" a key attribute text. The chosen
 * source must hold a value. The inputs for the other two sources are then blanked, so only the
 * chosen one stays set. The first failed check shows an error box and returns the result of
 * MsgBox.showError; otherwise validate returns true.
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

import org.apache.commons.lang.StringUtils;
import org.eclipse.swt.widgets.Text;

public class PGPEncryptFilterPageValidator implements IValidator {
	
	public PGPEncryptFilterPageValidator(){
		
	}

	public boolean validate(EntityContext ec) {
		// The flags and locations are read as strings and compared to "0", "1" and "2" below, so
		// any other value skips its branch.
		String encrypt = ec.getAttribute("encrypt").getCurrentValue().getData();
		String sign = ec.getAttribute("sign").getCurrentValue().getData();
		String publicKeyLocation = ec.getAttribute("publicKeyLocation").getCurrentValue().getData();
		String signKeyLocation = ec.getAttribute("signKeyLocation").getCurrentValue().getData();
		
		ESPKReferenceSummaryAttribute refAtt = (ESPKReferenceSummaryAttribute) ec.getAttribute("keyPair");
		ESPKReferenceSummaryAttribute signRefAtt = (ESPKReferenceSummaryAttribute) ec.getAttribute("signKeyPair");
		
		if(encrypt.equals("1")){
			// Location "0" means a key pair chosen from the entity store through the "keyPair"
			// reference attribute.
			if(publicKeyLocation.equals("0")){
				
				ESPK pk = refAtt.getCurrentValue().getRef();
				
				// ES_NULL_PK is the empty reference, so no key pair has been picked and the store
				// lookup below is never reached.
				if(ec.getAttribute("keyPair").getCurrentValue().getRef().equals(EntityStore.ES_NULL_PK))
					return MsgBox.showError(ec.___2("ENCRYPT_ERROR_KEYPAIR_ALIAS_BLANK"), ec.___2("ENCRYPT_PGP_ERROR"));
				
				
				// The referenced entity is loaded, and StringUtils.isEmpty rejects a publicKey
				// that is either null or "".
				try {
					Entity entity = ec.getManager().getEntityStore().getEntity(pk);
					String pubKey = entity.getStringValue("publicKey");
					
					if(StringUtils.isEmpty(pubKey)){
						return MsgBox.showError(ec.___2("ENCRYPT_ERROR_MESSAGE_NO_PUBLIC_KEY"), ec.___2("ENCRYPT_PGP_ERROR"));
					}
					
				} catch (EntityStoreException ese) {
					// A store failure is only traced. Validation then goes on and clears the alias
					// and attribute texts as if the check had passed.
					Trace.error(ese);
				}

				((Text)ec.getAttribute("keyPairAliasAttribute").getControl()).setText(""); 
				((Text)ec.getAttribute("publicKeyAttribute").getControl()).setText("");
			}
			
			// Location "1" uses the alias text. It clears the attribute text and resets the stored
			// reference to ES_NULL_PK, so no earlier key-pair choice is kept.
			if(publicKeyLocation.equals("1")){
				
				if(ec.getAttribute("keyPairAliasAttribute").getCurrentValue().getData().equals(""))
					return MsgBox.showError(ec.___2("ENCRYPT_ERROR_MESSAGE_NO_PUBLIC_KEY"), ec.___2("ENCRYPT_PGP_ERROR"));
				
				((Text)ec.getAttribute("publicKeyAttribute").getControl()).setText("");
				refAtt.getRefAsText().setPK(EntityStore.ES_NULL_PK);
			}
			
			// Location "2" uses the pasted attribute text. It clears the alias text and the stored
			// reference in the same way.
			if(publicKeyLocation.equals("2")){
				
				if(ec.getAttribute("publicKeyAttribute").getCurrentValue().getData().equals(""))
					return MsgBox.showError(ec.___2("ENCRYPT_ERROR_MESSAGE_ATTRIBUTE_BLANK"), ec.___2("ENCRYPT_PGP_ERROR"));
				
				((Text) ec.getAttribute("keyPairAliasAttribute").getControl()).setText("");
				refAtt.getRefAsText().setPK(EntityStore.ES_NULL_PK);
			}
			
		}
		
		// The sign branch repeats the encrypt logic with signKeyLocation, signKeyPair,
		// signKeyPairAliasAttribute and signKeyAttribute.
		if(sign.equals("1")){
			if(signKeyLocation.equals("0")){
				ESPK pk = signRefAtt.getCurrentValue().getRef();
				
				if(ec.getAttribute("signKeyPair").getCurrentValue().getRef().equals(EntityStore.ES_NULL_PK))
					return MsgBox.showError(ec.___2("SIGN_ERROR_KEYPAIR_ALIAS_BLANK"), ec.___2("SIGN_PGP_ERROR"));
				
				try {
					Entity entity = ec.getManager().getEntityStore().getEntity(pk);
					// The sign branch checks the private key with StringUtils.isEmpty, like the
					// encrypt branch.
					if(StringUtils.isEmpty(entity.getStringValue("privateKey"))){
						return MsgBox.showError(ec.___2("SIGN_ERROR_MESSAGE_NO_PUBLIC_KEY"), ec.___2("SIGN_PGP_ERROR"));
					}
					
				} catch (EntityStoreException ese) {
					Trace.error(ese);
				}
				
				((Text)ec.getAttribute("signKeyPairAliasAttribute").getControl()).setText(""); 
				((Text)ec.getAttribute("signKeyAttribute").getControl()).setText("");
			}
			
			if(signKeyLocation.equals("1")){
				
				if(ec.getAttribute("signKeyPairAliasAttribute").getCurrentValue().getData().equals(""))
					return MsgBox.showError(ec.___2("SIGN_ERROR_MESSAGE_NO_PUBLIC_KEY"), ec.___2("SIGN_PGP_ERROR"));
				
				
				((Text)ec.getAttribute("signKeyAttribute").getControl()).setText("");
				signRefAtt.getRefAsText().setPK(EntityStore.ES_NULL_PK);
				
			}
			
			if(signKeyLocation.equals("2")){
				
				if(ec.getAttribute("signKeyAttribute").getCurrentValue().getData().equals(""))
					return MsgBox.showError(ec.___2("SIGN_ERROR_MESSAGE_ATTRIBUTE_BLANK"), ec.___2("SIGN_PGP_ERROR"));
				
				((Text)ec.getAttribute("signKeyPairAliasAttribute").getControl()).setText(""); 
				signRefAtt.getRefAsText().setPK(EntityStore.ES_NULL_PK);
			}
		}
		
		// This runs only after every earlier check passed. With encrypt="0" and sign="0" neither
		// branch ran, so the user is told to pick at least one operation.
		if(sign.equals("0") && encrypt.equals("0")){
			return MsgBox.showError(ec.___2("PGP_ERROR_PICK_OPTION"), ec.___2("PGP_ERROR"));
		}
		
		
		return true;
	}

	
	
}
