/*
 * Wizard page for the PGP encrypt filter, rendered from encrypt_page.xml in the same way as the
 * decrypt page. Its listeners enable the key-location groups from the encrypt and sign boxes and
 * enable the two-pass choice only when both are on. They disable the sign method when encrypting
 * with two-pass value "0". The constructor also fills three static maps from the PGPTypes tables.
 */
package com.fenlefen.client.manager.filter.pgp;

import com.fenlefen.circuit.pgp.PGPTypes;
import com.fenlefen.client.manager.attr.ButtonAttribute;
import com.fenlefen.client.manager.attr.RadioGroupAttribute;
import com.fenlefen.client.manager.wizard.FenlefenPage;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import org.apache.commons.io.IOUtils;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.Composite;

public class EncryptFilterPage extends FenlefenPage {
	// CHECKSTYLE:OFF
	public static Map<String, String> compressionType = new HashMap<String, String>();
	public static Map<String, String> hashType = new HashMap<String, String>();
	public static Map<String, String> symmetricKeyType = new HashMap<String, String>();

	// CHECKSTYLE:ON

	public EncryptFilterPage() {
		super("EncryptFilterPage");
		setTitle(___2("ENCRYPT_FILTER_TITLE"));
		setDescription(___2("ENCRYPT_FILTER_DESCRIPTION"));
		setPageComplete(true);
		// Each key is put as both key and value, so building the page again overwrites the same
		// entries and the map sizes do not grow.
		for (String op : PGPTypes.COMPRESSION_TYPE.keySet()) {
			compressionType.put(op, op);
		}
		for (String op : PGPTypes.SYM_KEY_TYPE.keySet()) {
			symmetricKeyType.put(op, op);
		}
		for (String op : PGPTypes.HASH_TYPE.keySet()) {
			hashType.put(op, op);
		}
	}

	@Override
	public String getHelpID() {
		return "com.fenlefen.rcp.policystudio.filter.help.pgp_encrypt_filter_help";
	}

	@Override
	public void createControl(Composite parent) {
		InputStream is = null;
		try {
			is = this.getClass().getResourceAsStream("encrypt_page.xml");
			Composite panel = render(parent, is);
			setControl(panel);
			initEnablers();
		} finally {
			IOUtils.closeQuietly(is);
		}
	}

	private void initEnablers() {
		final ButtonAttribute encrypt = (ButtonAttribute) getAttribute("encrypt");
		final ButtonAttribute sign = (ButtonAttribute) getAttribute("sign");
		final RadioGroupAttribute twoPass = (RadioGroupAttribute) getAttribute("signMethodTwoPass");
		final RadioGroupAttribute signMethod = (RadioGroupAttribute) getAttribute("signMethod");
		final RadioGroupAttribute signKeyLocation = (RadioGroupAttribute) getAttribute("signKeyLocation");
		final RadioGroupAttribute encryptKeyLocation = (RadioGroupAttribute) getAttribute("publicKeyLocation");

		signKeyLocation.setEnabled(sign.isSelected());
		encryptKeyLocation.setEnabled(encrypt.isSelected());

		SelectionAdapter selAd = new SelectionAdapter() {
			public void widgetSelected(SelectionEvent event) {
				Boolean enabled = false;
				signKeyLocation.setEnabled(sign.isSelected());
				encryptKeyLocation.setEnabled(encrypt.isSelected());

				if (sign.isSelected() && encrypt.isSelected()) {
					enabled = true;
				}
				twoPass.setEnabled(enabled);

				// Example: encrypt and sign on with two-pass value "0" give a disabled sign
				// method; with any other value, or with encrypt off, it is enabled exactly when
				// sign is on.
				if (encrypt.isSelected() && twoPass.hasValue() && twoPass.getCurrentValue().getData().equals("0")) {
					signMethod.setEnabled(false);
				} else {
					signMethod.setEnabled(sign.isSelected());
				}
			}
		};

		encrypt.addSelectionListener(selAd);
		sign.addSelectionListener(selAd);

		twoPass.addListenerOnButtons(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent event) {
				// This listener ignores the sign box: in any case other than value "0" with
				// encrypt on, it enables the sign method.
				if (twoPass.hasValue() && twoPass.getCurrentValue().getData().equals("0") && encrypt.isSelected()) {
					signMethod.setEnabled(false);
				} else {
					signMethod.setEnabled(true);
				}
			}
		});
	}
}
