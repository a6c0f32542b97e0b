/*
 * Builds a wizard page for the verify filter. createControl builds the controls from the
 * verify_page.xml resource through the inherited render method. createControl2 builds a form in
 * code: a name panel, a multi-selection "recipients" certificate tree not limited to certificates
 * with keys, and a required "debride" checkbox spanning both columns.
 */
package com.fenlefen.client.manager.filter.smime;

import com.fenlefen.client.manager.attr.ButtonAttribute;
import com.fenlefen.client.manager.util.SWTUtil;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;

public class VerifyPage extends SMIMEPage {

    public VerifyPage() {
        super("verify_page");
        setTitle(getString("VERIFY_TITLE"));
        setDescription(getString("VERIFY_DESCRIPTION"));
        setPageComplete(true);
    }

    public boolean performFinish() {
        return true;
    }

    public void createControl(Composite parent) {
        // The resource name is resolved relative to this class's package.
        Composite composite = render(parent, this.getClass().getResourceAsStream("verify_page.xml"));
        setControl(composite);
    }

    public void createControl2(Composite parent) {
        Composite composite = new Composite(parent, SWT.NULL);
        composite.setLayout(new GridLayout());
        composite.setLayoutData(SWTUtil.getFillSpanGrid(1));
        createNamePanel(composite);
        getSignatureVerificationPanel(composite);
        setControl(composite);
    }

    private void getSignatureVerificationPanel(Composite parent) {
        Composite composite = new Composite(parent, SWT.NULL);
        composite.setLayout(new GridLayout(2, false));
        composite.setLayoutData(SWTUtil.getFillSpanGrid(1));
        // false, false allows several certificates to be chosen, from any in the tree rather than
        // only those with keys.
        Composite certPanel = getCertPanel(composite, "recipients", getString("VERIFY_RECIPIENT_LABEL"), false, false);
        certPanel.setLayoutData(SWTUtil.getFillSpanGrid(2));
        ButtonAttribute debride = new ButtonAttribute("debride", composite, SWT.CHECK | SWT.LEFT);
        debride.setText(getString("VERIFY_REMOVE_SIGNING_ENV_LABEL"));
        // Spans both columns so the checkbox sits on its own row below the certificate panel.
        debride.getControl().setLayoutData(SWTUtil.getHorizontalSpanGrid(2));
        addRequiredAttribute(debride);
    }

    @Override
    public String getHelpID() {
        return "com.fenlefen.rcp.policystudio.filter.help.smime_verify_help"; 
    }
}
