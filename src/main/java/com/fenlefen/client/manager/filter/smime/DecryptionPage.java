/*
 * Builds a wizard page for the decryption filter: a name panel above a panel holding one required
 * certificate tree under the attribute prefix "recipient". The tree is set for single selection
 * and for certificates with keys, both through SMIMEPage.getCertPanel.
 */
package com.fenlefen.client.manager.filter.smime;

import com.fenlefen.client.manager.util.SWTUtil;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;

public class DecryptionPage extends SMIMEPage {

    public DecryptionPage() {
        super("decryption_page");
        setTitle(getString("DECRYPTION_TITLE"));
        setDescription(getString("DECRYPTION_DESCRIPTION"));
        // Marks the page complete from the start, so the wizard does not wait on input to this
        // page.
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
        getDecryptionPanel(composite);
        setControl(composite);
    }

    private void getDecryptionPanel(Composite parent) {
        Composite composite = new Composite(parent, SWT.NULL);
        composite.setLayout(new GridLayout(2, false));
        composite.setLayoutData(SWTUtil.getFillSpanGrid(1));
        // Passing true for singleSelection gives the tree a multi-select flag of false inside
        // getCertPanel, and the second true limits it to certificates with keys.
        Composite certPanel = getCertPanel(composite, "recipient", getString("DECRYPTION_RECIPIENT_LABEL"), true, true);
        certPanel.setLayoutData(SWTUtil.getFillSpanGrid(2));
    }

    @Override
    public String getHelpID() {
        return "com.fenlefen.rcp.policystudio.filter.help.smime_decryption_help"; 
    }
}
