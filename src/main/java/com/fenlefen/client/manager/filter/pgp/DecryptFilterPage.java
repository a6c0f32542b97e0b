/*
 * Wizard page for the PGP decrypt filter, whose widgets come from the decrypt_page.xml layout
 * rendered in createControl. initEnablers then looks up the rendered attributes by name and wires
 * listeners. Each key-location group follows its check box, decrypt or verify, and the two-pass
 * choice is enabled only when both boxes are on. The sign method and fail-on-missing-signature
 * options follow the two-pass value.
 */
package com.fenlefen.client.manager.filter.pgp;

import com.fenlefen.client.manager.attr.ButtonAttribute;
import com.fenlefen.client.manager.attr.RadioGroupAttribute;
import com.fenlefen.client.manager.wizard.FenlefenPage;

import java.io.InputStream;

import org.apache.commons.io.IOUtils;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.Composite;

public class DecryptFilterPage extends FenlefenPage {
	public DecryptFilterPage() {
		super("DecryptFilterPage");
		setTitle(___2("DECRYPT_FILTER_TITLE"));
		setDescription(___2("DECRYPT_FILTER_DESCRIPTION"));
		setPageComplete(true);

	}

	@Override
	public String getHelpID() {
		return "com.fenlefen.rcp.policystudio.filter.help.pgp_decrypt_filter_help";
	}

	@Override
	public void createControl(Composite parent) {
		InputStream is = null;
		try {
			is = this.getClass().getResourceAsStream("decrypt_page.xml");
			Composite panel = render(parent, is);
			setControl(panel);
			// Runs only after render, since the attributes it fetches are created by the rendered
			// layout.
			initEnablers();
		} finally {
			IOUtils.closeQuietly(is);
		}

	}

	private void initEnablers() {
		final ButtonAttribute decrypt = (ButtonAttribute) getAttribute("decrypt");
		final ButtonAttribute verify = (ButtonAttribute) getAttribute("verify");
		final RadioGroupAttribute twoPass = (RadioGroupAttribute) getAttribute("signMethodTwoPass");
		final RadioGroupAttribute signMethod = (RadioGroupAttribute) getAttribute("signMethod");
		final RadioGroupAttribute signKeyLocation = (RadioGroupAttribute) getAttribute("signKeyLocation");
		final RadioGroupAttribute decryptKeyLocation = (RadioGroupAttribute) getAttribute("privateKeyLocation");
		final ButtonAttribute failDecryptNoSignature = (ButtonAttribute) getAttribute("failDecryptNoSignature");

		// Sets the starting enabled states once; the listeners below only update them on later
		// clicks.
		signKeyLocation.setEnabled(verify.isSelected());
		decryptKeyLocation.setEnabled(decrypt.isSelected());

		SelectionAdapter selAd = new SelectionAdapter() {
			public void widgetSelected(SelectionEvent event) {
				Boolean enabled = false;
				signKeyLocation.setEnabled(verify.isSelected());
				decryptKeyLocation.setEnabled(decrypt.isSelected());

				if (verify.isSelected() && decrypt.isSelected()) {
					enabled = true;
				}
				twoPass.setEnabled(enabled);

				// Example: decrypt on, verify on and two-pass value "0" give a disabled sign
				// method and an enabled fail-on-no-signature box; with verify off, that box is
				// also disabled and cleared.
				if (decrypt.isSelected() && twoPass.hasValue() && twoPass.getCurrentValue().getData().equals("0")) {
					signMethod.setEnabled(false);
					failDecryptNoSignature.setEnabled(verify.isSelected());
					if (!verify.isSelected()) {
						failDecryptNoSignature.setSelected(false);
					}
				} else {
					signMethod.setEnabled(verify.isSelected());
				}
			}
		};

		decrypt.addSelectionListener(selAd);
		verify.addSelectionListener(selAd);

		twoPass.addListenerOnButtons(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent event) {
				// Unlike the shared listener, this one ignores the verify box: in any other case
				// it re-enables the sign method and clears and disables the fail box.
				if (twoPass.hasValue() && twoPass.getCurrentValue().getData().equals("0") && decrypt.isSelected()) {
					signMethod.setEnabled(false);
					failDecryptNoSignature.setEnabled(true);
				} else {
					signMethod.setEnabled(true);
					failDecryptNoSignature.setSelected(false);
					failDecryptNoSignature.setEnabled(false);
				}
			}
		});


	}
}
