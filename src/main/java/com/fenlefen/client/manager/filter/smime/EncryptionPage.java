/*
 * Builds a wizard page for the encryption filter. createControl builds the controls from the
 * encrypt_page.xml resource through the inherited render method and closes the stream afterwards.
 * createControlOld builds a form in code: a name panel, a multi-selection recipients certificate
 * tree, required cipher and content-type text fields, and a transferEncoding checkbox given the
 * values "base64" and "raw".
 */
package com.fenlefen.client.manager.filter.smime;

import com.fenlefen.client.manager.attr.ButtonAttribute;
import com.fenlefen.client.manager.attr.TextAttribute;
import com.fenlefen.client.manager.util.SWTUtil;

import java.io.InputStream;

import org.apache.commons.io.IOUtils;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;

public class EncryptionPage extends SMIMEPage {
    

    public EncryptionPage() {
        super("encryption_page");
        setTitle(getString("ENCRYPTION_TITLE"));
        setDescription(getString("ENCRYPTION_DESCRIPTION"));
        setPageComplete(true);
    }

    public boolean performFinish() {
        return true;
    }

    public void createControl(Composite parent) {
        InputStream is = null;
        try {
            is = this.getClass().getResourceAsStream("encrypt_page.xml");
            Composite composite = render(parent, is);
            setControl(composite);
        }finally {
            // Runs whether render returns or throws, so the stream is closed on both paths.
            IOUtils.closeQuietly(is);
        }
    }

    public void createControlOld(Composite parent) {
        Composite composite = new Composite(parent, SWT.NULL);
        composite.setLayout(new GridLayout());
        composite.setLayoutData(SWTUtil.getFillSpanGrid(1));

        createNamePanel(composite);
        getEncryptionPanel(composite);
        setControl(composite);
    }

    private void getEncryptionPanel(Composite parent) {
        Composite composite = new Composite(parent, SWT.NULL);
        composite.setLayout(new GridLayout(2, false));
        composite.setLayoutData(SWTUtil.getFillSpanGrid(1));

        // false, false gives a tree that allows several recipients and is not limited to
        // certificates with keys.
        Composite certPanel = getCertPanel(composite, "recipients", getString("ENCRYPTION_RECIPIENTS_LABEL"), false, false);
        certPanel.setLayoutData(SWTUtil.getFillSpanGrid(2));

        Label label = new Label(composite, SWT.NONE);
        label.setText(getString("ENCRYPTION_CIPHER_LABEL")); 
        TextAttribute className = new TextAttribute("cipher", composite);
        className.setLayoutData(SWTUtil.getHorizontalSpanGrid(1));
        className.setDisplayName(getString("ENCRYPTION_CIPHER_DISPLAY_NAME"));
        addRequiredAttribute(className);

        label = new Label(composite, SWT.NONE);
        label.setText(getString("ENCRYPTION_CONTENT_TYPE_LABEL"));
        TextAttribute contentType = new TextAttribute("contentType", composite);
        contentType.setLayoutData(SWTUtil.getHorizontalSpanGrid(1));
        contentType.setDisplayName(getString("ENCRYPTION_CONTENT_TYPE_DISPLAY_NAME"));
        addRequiredAttribute(contentType);

        // This checkbox goes in with addAttribute rather than addRequiredAttribute, unlike the
        // other fields on this page.
        ButtonAttribute debride = new ButtonAttribute("transferEncoding", composite, SWT.CHECK);
        debride.setText(getString("ENCRYPTION_TRANSFER_ENCODING_LABEL"));
        debride.setOnOff("base64", "raw");
        addAttribute(debride);

        // Spans both columns so the checkbox sits on its own row below the label and field pairs.
        GridData gd = new GridData(GridData.FILL_HORIZONTAL);
        gd.horizontalSpan = 2;
        debride.getControl().setLayoutData(gd);
    }

    @Override
    public String getHelpID() {
        return "com.fenlefen.rcp.policystudio.filter.help.smime_encryption_help"; 
    }
}
