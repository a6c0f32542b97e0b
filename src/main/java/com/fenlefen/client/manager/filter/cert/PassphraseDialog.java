/*
 * Shows one masked text field under the ENTER_PASSPHRASE title, and open returns the entered text
 * on OK or null otherwise. The text is captured in okPressed before the dialog closes and its
 * widgets go away. No check is made on the entry, so an empty field comes back as an empty string.
 */
package com.fenlefen.client.manager.filter.cert;

import com.fenlefen.client.manager.Manager;
import com.fenlefen.client.manager.FenlefenDialog;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

public class PassphraseDialog extends FenlefenDialog {
    Text control;
    String passphrase;
    
    public PassphraseDialog(Shell parentShell,Manager manager) {
        super(parentShell,"ENTER_PASSPHRASE",manager );
    }
    
    /**
     * For callers without a manager; null is passed on to FenlefenDialog.
     */
    public PassphraseDialog(Shell parentShell) {
        super(parentShell,"ENTER_PASSPHRASE",null);
    }
    
    @Override
	public String getHelpID() {
		return null;
	}
    
    @Override
    protected Control createDialogArea(Composite parent) {
        parent.setLayout(new GridLayout());
        control = new Text(parent,SWT.BORDER | SWT.PASSWORD);
        control.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
        // The text field itself serves as the dialog area.
        return control;
    }
    
    @Override
    public void okPressed() {
        passphrase = control.getText();
        super.okPressed();
    }
    
    public String open(String filename) {
        int btn = super.open();
        if (btn == Dialog.OK)
            return passphrase;
        return null;
    }
}
