/*
 * Lets the user pick a public key file through a button and applies it to the entity being edited.
 * The file content is read as text and shown in two widgets named by the page renderer: the key
 * text and its fingerprint. The same text is then stored as the entity's "publicKey" binary value.
 * addDriver registers this object as the button's selection listener, and setContext must be
 * called before the button fires, because the file dialog, the widget lookups and the entity all
 * come from the context.
 */
package com.fenlefen.client.manager.filter.cert;

import com.fenlefen.client.manager.wizard.EntityContext;
import com.fenlefen.client.ui.declarative.Binding;
import com.fenlefen.common.util.FileUtil;
import com.fenlefen.store.keypairs.KeyPair;
import com.fenlefen.trace.Trace;

import java.io.File;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.FileDialog;
import org.eclipse.swt.widgets.Text;

/**
 * Load public key binding
 */
public class PublicKeyLoadBinding extends SelectionAdapter implements Binding {

    private EntityContext entityContext;
    private Button driver;

    /**
     * @see SelectionAdapter#widgetSelected(SelectionEvent)
     */
    public void widgetSelected(SelectionEvent evt) {
        // A null result means the dialog was cancelled, and then neither the widgets nor the
        // entity change.
        File file = browseForKeyFile();
        try {
            if (file != null) {
                // The text is decoded with the platform default charset, and the later getBytes
                // calls encode it with the same charset, so the fingerprint and the stored value
                // come from this text.
                String publicKey = new String(FileUtil.loadFile(file));

                Text text = (Text)entityContext.getRenderer().getWidget("KEYPAIRS_PUBLICKEY_LABEL");
                text.setText(publicKey);
                text = (Text)entityContext.getRenderer().getWidget("KEYPAIRS_FINGERPRINT_LABEL");
                text.setText(KeyPair.getFingerPrint(publicKey.getBytes()));

                // The entity is written only after both widgets have been updated, so a failed
                // widget lookup or cast leaves the entity unchanged.
                entityContext.getEntity().setBinaryValue("publicKey", publicKey.getBytes());
            }
        }
        catch(Exception exp) {
            // A failed read, a missing widget or a failed store call is only traced, and the user
            // sees no message.
            Trace.error(exp);
        }
    }

    /**
     * @see Binding#addDriven(Object)
     */
    public void addDriven(Object driven) {
    }

    /**
     * @see Binding#addDriver(Object)
     */
    public void addDriver(Object driver) {
        // Only a Button is accepted, which keeps the cast and the listener registration below
        // valid.
        if(!(driver instanceof Button)) {
            throw new IllegalArgumentException("Driver must be of type Button");
        }
        this.driver = (Button) driver;
        this.driver.addSelectionListener(this);
    }

    /**
     * @see Binding#setContext(EntityContext)
     */
    public void setContext(EntityContext ec) {
        this.entityContext = ec;
    }

    /**
     * FileDialog.open returns the chosen path, or null when the user cancels, and this method
     * passes that null on.
     */
    private File browseForKeyFile() {
        FileDialog dialog = new FileDialog(entityContext.getManager().getShell(), SWT.OPEN);
        dialog.setText(entityContext.getString("KEYPAIRS_LOAD_PUBLICKEY_TOOLTIP"));

        String file = dialog.open();

        if (file == null) {
            return null;
        } else {
            return new File(file);
        }
    }
}
