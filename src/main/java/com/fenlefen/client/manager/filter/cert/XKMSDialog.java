/*
 * Dialog for an XKMS certificate-validation entity, laid out as a two-column grid. It has a name
 * text field, a URL-set selector and a signing-certificate selector. All three are added as
 * required attributes, and then initialize loads their values from the entity. One constructor
 * edits an existing entity, and the other creates a new entity of the given type under a parent
 * key.
 */
package com.fenlefen.client.manager.filter.cert;

import com.fenlefen.client.manager.EntityDialog;
import com.fenlefen.client.manager.Manager;
import com.fenlefen.client.manager.attr.SelectCertWithPrivateKeyAttribute;
import com.fenlefen.client.manager.attr.TextAttribute;
import com.fenlefen.client.manager.filter.url.URLAttribute;
import com.fenlefen.client.manager.util.SWTUtil;
import com.fenlefen.es.ESPK;
import com.fenlefen.es.Entity;
import com.fenlefen.es.EntityType;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

public class XKMSDialog extends EntityDialog {

    /**
     * These constants are resource keys resolved through getString; they are not the text shown.
     */
    private static final String XKMS_DIALOG_TITLE = "XKMS_DIALOG_TITLE";
    private static final String XKMS_DIALOG_NAME_LABEL = "XKMS_DIALOG_NAME_LABEL";
    private static final String XKMS_DIALOG_URL_SET_DISP_NAME = "XKMS_DIALOG_URL_SET_DISP_NAME";
    private static final String XKMS_DIALOG_URL_SET_LABEL = "XKMS_DIALOG_URL_SET_LABEL";
    private static final String XKMS_DIALOG_USERNAME_LABEL = "XKMS_DIALOG_USERNAME_LABEL";

    /**
     * Opens the dialog on an entity that already exists.
     */
    public XKMSDialog(Shell parentShell, Manager manager, Entity entity) {
        super(parentShell, XKMS_DIALOG_TITLE, manager, entity);
    }

    /**
     * Opens the dialog for a new entity of entityType, to be placed under parentKey.
     */
    public XKMSDialog(Shell parentShell, Manager manager, EntityType entityType, ESPK parentKey) {
        super(parentShell, XKMS_DIALOG_TITLE, manager, entityType, parentKey);
    }

    /**
     * @see EntityDialog#getHelpID()
     */
    public String getHelpID() {
        return "xkms_cert_validation_dialog.help";
    }

    /**
     * @see EntityDialog#createDialogArea(Composite)
     */
    protected Control createDialogArea(Composite parent) {
        Composite composite = (Composite)super.createDialogArea(parent);
        GridLayout layout = new GridLayout();
        // Two columns hold a label and its field on each row.
        layout.numColumns = 2;
        layout.marginRight = 7;
        composite.setLayout(layout);

        Label label = new Label(composite, SWT.NONE);
        label.setText(getString(XKMS_DIALOG_NAME_LABEL));
        Text text = new Text(composite, SWT.BORDER);
        GridData gridData = new GridData(GridData.FILL_HORIZONTAL);
        text.setLayoutData(gridData);
        // Binds the text field to the entity's "name" field, and addRequiredAttribute makes it
        // mandatory.
        TextAttribute name = new TextAttribute("name",text);
        name.setEnvironmentalizable(false);
        addRequiredAttribute(name);

        // The URL selector is bound to "URLSet" and limited to the "UrlSetXkmsGroup" group, with a
        // read-only control.
        URLAttribute urlAttr = new URLAttribute("URLSet", composite, manager, "UrlSetXkmsGroup", getString(XKMS_DIALOG_URL_SET_LABEL),SWT.READ_ONLY);
        urlAttr.setDisplayName(getString(XKMS_DIALOG_URL_SET_DISP_NAME));
        addRequiredAttribute(urlAttr);
        // The URL control spans both grid columns, so it takes a full row and does not pair with
        // the next widget.
        urlAttr.getControl().setLayoutData(SWTUtil.getHorizontalSpanGrid(2));

        // The certificate selector is bound to the entity's "signingCert" field and is required
        // like the fields above.
        SelectCertWithPrivateKeyAttribute selectCert = new SelectCertWithPrivateKeyAttribute("signingCert", composite, getManager());
        selectCert.setDisplayName(getString("XKMS_CERT_DISPLAY_NAME"));
        addRequiredAttribute(selectCert);

        // initialize runs only after every attribute has been registered, so each one gets its
        // value from the entity.
        initialize(getEntity());
        return composite;
    }
}
