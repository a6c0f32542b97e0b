/*
 * Checks the PGP decrypt page before it is accepted. For decrypt and verify, each on when its
 * value is "1", it reads the chosen key location. Location "0" uses a referenced key pair that
 * must exist and hold a key, "1" needs an alias, and "2" needs the key text. After each passing
 * check it blanks the fields of the other locations, so only the chosen source keeps a value. A
 * failed check returns MsgBox.showError's result at once, and having both options off is also an
 * error.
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

public class PGPDecryptFilterPageValidator implements IValidator {

	@Override
	public boolean validate(EntityContext ec) {
		// we retrieve the values of the attributes
		String privateKeyLocation = ec.getAttribute("privateKeyLocation").getCurrentValue().getData();
		String signKeyLocation = ec.getAttribute("signKeyLocation").getCurrentValue().getData();
		String decrypt = ec.getAttribute("decrypt").getCurrentValue().getData();
		String verify = ec.getAttribute("verify").getCurrentValue().getData();

		ESPKReferenceSummaryAttribute refAtt = (ESPKReferenceSummaryAttribute) ec.getAttribute("keyPair");
		ESPKReferenceSummaryAttribute signRefAtt = (ESPKReferenceSummaryAttribute) ec.getAttribute("signKeyPair");

		// and proceed to some validation

		if (decrypt.equals("1")) {

			if (privateKeyLocation.equals("0")) {

				ESPK pk = refAtt.getCurrentValue().getRef();

				// ES_NULL_PK marks an empty reference, which is reported as a blank alias.
				if (pk.equals(EntityStore.ES_NULL_PK)) {
					return MsgBox.showError(
							ec.___2("DECRYPT_ERROR_KEYPAIR_ALIAS_BLANK"),
							ec.___2("DECRYPT_PGP_ERROR"));
				} else {
					try {
						Entity entity = ec.getManager().getEntityStore()
								.getEntity(pk);
						String privKey = entity.getStringValue("privateKey");
						if (StringUtils.isEmpty(privKey)) {
							return MsgBox.showError(
									ec.___2("DECRYPT_ERROR_MESSAGE_NO_PRIVATE_KEY"),
									ec.___2("DECRYPT_PGP_ERROR"));
						}
					} catch (EntityStoreException ese) {
						// A store failure is only traced; validation goes on and clears the other
						// fields as if the key had been found.
						Trace.error(ese);
					}
				}

				((Text) ec.getAttribute("keyPairAliasAttribute").getControl())
						.setText("");
				((Text) ec.getAttribute("privateKeyAttribute").getControl())
						.setText("");
			}

			// By here location "0" has emptied the alias and key fields; location "1" empties the
			// key field and resets the reference to ES_NULL_PK, so only the alias remains.
			if (privateKeyLocation.equals("1")) {

				if (ec.getAttribute("keyPairAliasAttribute").getCurrentValue()
						.getData().equals("")) {
					return MsgBox.showError(
							ec.___2("DECRYPT_ERROR_MESSAGE_NO_PRIVATE_KEY"),
							ec.___2("DECRYPT_PGP_ERROR"));
				}

				((Text) ec.getAttribute("privateKeyAttribute").getControl())
						.setText("");
				refAtt.getRefAsText().setPK(
						EntityStore.ES_NULL_PK);
			}

			// Location "2" keeps only the key text, clearing the alias field and the reference.
			if (privateKeyLocation.equals("2")) {

				if (ec.getAttribute("privateKeyAttribute").getCurrentValue()
						.getData().equals("")) {
					return MsgBox.showError(
							ec.___2("DECRYPT_ERROR_MESSAGE_ATTRIBUTE_BLANK"),
							ec.___2("DECRYPT_PGP_ERROR"));
				}

				((Text) ec.getAttribute("keyPairAliasAttribute").getControl())
						.setText("");
				refAtt.getRefAsText().setPK(
						EntityStore.ES_NULL_PK);
			}
		}

		if (verify.equals("1")) {

			if (signKeyLocation.equals("0")) {

				ESPK pk = signRefAtt.getCurrentValue().getRef();

				// Same lookup as for decryption, except that the referenced entity must carry a
				// public key rather than a private one.
				if (((ESPKReferenceSummaryAttribute) ec
						.getAttribute("signKeyPair")).getCurrentValue()
						.getRef().equals(EntityStore.ES_NULL_PK)) {
					return MsgBox.showError(
							ec.___2("VERIFY_ERROR_KEYPAIR_ALIAS_BLANK"),
							ec.___2("VERIFY_PGP_ERROR"));
				} else {
					try {
						Entity entity = ec.getManager().getEntityStore()
								.getEntity(pk);
						// A null publicKey is reported like the empty case.
						if (StringUtils.isEmpty(entity.getStringValue("publicKey"))) {
							return MsgBox.showError(
									ec.___2("VERIFY_ERROR_MESSAGE_NO_PUBLIC_KEY"),
									ec.___2("VERIFY_PGP_ERROR"));
						}
					} catch (EntityStoreException ese) {
						// Here too a store error is only traced and validation continues.
						Trace.error(ese);
					}
				}

				((Text) ec.getAttribute("signKeyPairAliasAttribute")
						.getControl()).setText("");
				((Text) ec.getAttribute("signKeyAttribute").getControl())
						.setText("");
			}

			if (signKeyLocation.equals("1")) {

				if (ec.getAttribute("signKeyPairAliasAttribute")
						.getCurrentValue().getData().equals("")) {
					return MsgBox.showError(
							ec.___2("VERIFY_ERROR_MESSAGE_NO_PUBLIC_KEY"),
							ec.___2("VERIFY_PGP_ERROR"));
				}

				((Text) ec.getAttribute("signKeyAttribute").getControl())
						.setText("");
				signRefAtt.getRefAsText().setPK(EntityStore.ES_NULL_PK);
			}

			if (signKeyLocation.equals("2")) {

				if (ec.getAttribute("signKeyAttribute").getCurrentValue()
						.getData().equals("")) {
					return MsgBox.showError(
							ec.___2("VERIFY_ERROR_MESSAGE_ATTRIBUTE_BLANK"),
							ec.___2("VERIFY_PGP_ERROR"));
				}

				((Text) ec.getAttribute("signKeyPairAliasAttribute").getControl())
						.setText("");
				signRefAtt.getRefAsText().setPK(EntityStore.ES_NULL_PK);
			}
		}

		// This check comes last; with both options off, none of the checks or clearing above has
		// run.
		if (verify.equals("0") && decrypt.equals("0")) {
			return MsgBox.showError(ec.___2("PGP_ERROR_PICK_OPTION"),
					ec.___2("PGP_ERROR"));
		}

		// Reaching here means every selected option passed its checks.
		return true;
	}
}
