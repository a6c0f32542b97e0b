/*
 * Lets a wizard button load a private key file into the current entity. addDriver attaches this
 * object to the button. setContext must supply the entity context before any press, since each
 * press uses it for the shell, the text widget and the entity. A press opens a file dialog, reads
 * the file, shows its text in the private-key widget and stores the bytes as the entity's
 * encrypted privateKey value.
 */
package com.fenlefen.client.manager.filter.cert;

import com.fenlefen.client.manager.wizard.EntityContext;
import com.fenlefen.client.ui.declarative.Binding;
import com.fenlefen.common.util.FileUtil;
import com.fenlefen.trace.Trace;

import java.io.File;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.FileDialog;
import org.eclipse.swt.widgets.Text;

/**
 * Wizard binding that loads a private key from a file into the entity.
 *
 */

public class PrivateKeyLoadBinding extends SelectionAdapter implements Binding {
    private EntityContext entityContext;
    private Button driver;

    public void widgetSelected(SelectionEvent event) {
        File file = browseForKeyFile();

        try {
            if (file != null) {
                // Decoded with the platform default charset, and getBytes below encodes with the
                // same charset. Any read or store failure is only logged, with no message shown.
                String privateKey = new String (FileUtil.loadFile(file));

                Text text = (Text)entityContext.getRenderer().getWidget("KEYPAIRS_PRIVATEKEY_LABEL");
                text.setText(privateKey);
                entityContext.getEntity().setEncryptedValue("privateKey", privateKey.getBytes());
            }
        } catch (Exception exp) {
            Trace.error(exp);
        }
    }

    /**
     * Nothing is driven directly; the target widget is looked up through the context on each
     * press.
     */
    public void addDriven(Object o) {//required by the Binding interface
    }

    public void addDriver(Object source) {
        // Only a Button can drive this binding; any other source is rejected before a listener is
        // added.
        if(!(source instanceof Button)) {
            throw new IllegalArgumentException("Driver must be of type Button");
        }
        driver = (Button)source;
        driver.addSelectionListener(this);
    }

    public void setContext(EntityContext context) {
        entityContext = context;
    }

    private File browseForKeyFile() {
        FileDialog dialog = new FileDialog(entityContext.getManager().getShell(), SWT.OPEN);
        dialog.setText(entityContext.___2("KEYPAIRS_LOAD_PRIVATEKEY_TOOLTIP"));
        String file = dialog.open();
        // Cancelling the dialog gives null, and widgetSelected then does nothing.
        if (file == null) return null;
        return new File(file);
        }
}
