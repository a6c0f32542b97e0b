package com.fenlefen.client.manager.filter.net;

import com.fenlefen.client.manager.FenlefenDialog;
import com.fenlefen.client.manager.attr.TextAttribute;
import com.fenlefen.client.manager.util.SWTUtil;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;

/**
 * Dialog to get input for adding a transfer attribute to a table.
 * 
 * 
 */
public class TransferAttributeDialog extends FenlefenDialog {
    String helpID = "transfer_attribute_dialog.help";
    TransferAttributeItem transfer = null;

    TextAttribute name = null;
    TextAttribute value = null;

    /**
     * Constructor.
     * 
     * @param parentShell
     *            the parent shell.
     * @param item
     *            the item to edit, or null for a new one.
     * @param helpID
     *            the help resource name.
     */
    public TransferAttributeDialog(Shell parentShell, TransferAttributeItem item, String helpID) {
        // No title is given to the superclass; the localized title is set right after.
        super(parentShell, null, null);
        title = getString("TRANSFER_ATTRIBUTE_DIALOG_TITLE");
        transfer = item;
        // This replaces the default help id with the one passed in, which can be null.
        this.helpID = helpID;

    }

    /**
     * Return the context sensitive help resource name.
     */
    public String getHelpID() {
        return helpID;
    }

    /**
     * Create the dialog area holding the name and value fields.
     */
    protected Control createDialogArea(Composite parent) {
        Composite composite = (Composite) super.createDialogArea(parent);
        GridLayout layout = new GridLayout();
        layout.numColumns = 1;
        composite.setLayout(layout);

        getMainPanel(composite);
        return composite;
    }

    private void getMainPanel(Composite parent) {

        Composite container = new Composite(parent, SWT.NONE);
        GridLayout layout = new GridLayout();
        layout.numColumns = 2;
        container.setLayout(layout);
        container.setLayoutData(SWTUtil.getHorizontalSpanGrid(1));
        Label label = new Label(container, SWT.NONE);
        label.setText(getString("TRANSFER_ATTRIBUTE_NAME_LABEL"));
        name = new TextAttribute("name", container);
        name.setDisplayName(getString("TRANSFER_ATTRIBUTE_DISPLAY_NAME"));
        addRequiredAttribute(name);
        name.setLayoutData(SWTUtil.getHorizontalSpanGrid(1));
        label = new Label(container, SWT.NONE);
        label.setText(getString("TRANSFER_ATTRIBUTE_VALUE_LABEL"));
        // Both fields are keyed "name"; only the display names set below tell them apart.
        value = new TextAttribute("name", container);
        value.setDisplayName(getString("TRANSFER_ATTRIBUTE_VALUE_DISPLAY_NAME"));
        addRequiredAttribute(value);
        value.setLayoutData(SWTUtil.getHorizontalSpanGrid(1));
        // This must run after both fields exist, since initialize writes into them.
        initialize();
    }

    /**
     * Fill the gui with the data it represents.
     */
    public void initialize() {
        // A null item becomes an empty one, so getTransferAttributeItem never returns null once
        // the dialog area has been built.
        if (transfer == null)
            transfer = new TransferAttributeItem("", "");

        name.setText(transfer.getName());
        value.setText(transfer.getValue());
    }

    public TransferAttributeItem getTransferAttributeItem() {
        return transfer;
    }

    protected void okPressed() {
        // The dialog stays open while any required field is empty or invalid.
        if (!validateData())
            return;

        startWaitCursor();
        // This always returns true, so the dialog closes once validation passes.
        if (updateTransferAttributeItem()) {
            stopWaitCursor();
            super.okPressed();
        } else
            stopWaitCursor();

    }

    /**
     * Copy the values from the dialog fields into the transfer attribute item.
     * 
     * @return true if the data was updated, otherwise false.
     */
    public boolean updateTransferAttributeItem() {
        transfer.setName(name.getText());
        transfer.setValue(value.getText());
        return true;
    }

    private boolean validateData() {
        return screenAttributes.validateAttrs();
    }

}
