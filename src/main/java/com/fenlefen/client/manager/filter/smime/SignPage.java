/*
 * Builds a wizard page for the signing filter in code. A name panel sits above a panel holding one
 * required certificate tree under the prefix "signatory", set for single selection among
 * certificates with keys. Below the tree is a required "detached" checkbox spanning both columns.
 */
package com.fenlefen.client.manager.filter.smime;

import com.fenlefen.client.manager.attr.ButtonAttribute;
import com.fenlefen.client.manager.util.SWTUtil;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;

public class SignPage extends SMIMEPage {

    public SignPage() {
        super("sign_page");
        setTitle(getString("SIGN_TITLE"));
        setDescription(getString("SIGN_DESCRIPTION"));
        setPageComplete(true);
    }

    public boolean performFinish() {
        return true;
    }

    public void createControl(Composite parent) {
        Composite composite = new Composite(parent, SWT.NULL);
        composite.setLayout(new GridLayout());
        composite.setLayoutData(SWTUtil.getFillSpanGrid(1));
        createNamePanel(composite);
        getSignaturePanel(composite);
        setControl(composite);
    }

    private void getSignaturePanel(Composite parent) {
        Composite composite = new Composite(parent, SWT.NULL);
        composite.setLayout(new GridLayout(2, false));
        composite.setLayoutData(SWTUtil.getFillSpanGrid(1));
        // true, true lets the user pick exactly one certificate, from those that have keys.
        Composite certPanel = getCertPanel(composite, "signatory", getString("SIGN_RECIPIENT_LABEL"), true, true);
        certPanel.setLayoutData(SWTUtil.getFillSpanGrid(2));
        ButtonAttribute debride = new ButtonAttribute("detached", composite, SWT.CHECK | SWT.LEFT);
        debride.setText(getString("SIGN_DETACHED_LABEL"));
        debride.getControl().setLayoutData(SWTUtil.getHorizontalSpanGrid(2));
        // The checkbox is added as required here, whereas EncryptionPage adds its checkbox with
        // addAttribute.
        addRequiredAttribute(debride);
    }

    @Override
    public String getHelpID() {
        return "com.fenlefen.rcp.policystudio.filter.help.smime_sign_help"; 
    }
}
