/*
 * Asks for a passphrase twice and returns it only when the entry is non-empty and both fields
 * match. okPressed validates the input; on failure it shows an error in the message row and keeps
 * the dialog open. On success the text is stored before the dialog closes, and open returns it on
 * OK or null otherwise.
 */
package com.fenlefen.client.manager.filter.cert;

import com.fenlefen.client.manager.Manager;
import com.fenlefen.client.manager.FenlefenDialog;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.resource.JFaceResources;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

public class PassphraseConfirmationDialog extends FenlefenDialog {
	/**
	 * Copied from the text field in okPressed, because the widgets are disposed once the dialog
	 * closes and can no longer be read in open.
	 */
	private String passphraseStr;
	private Text passphrase;
	private Text passphraseConfirm;
	private Text messageLabel;
	private Label messageImageLabel;

	public PassphraseConfirmationDialog(Shell parentShell, String title,Manager manager) {
		super(parentShell, title,manager);
		int shellStyle = getShellStyle();
		setShellStyle(shellStyle);		
	}
	
	@Override
	protected Control createDialogArea(Composite parent) {
		Composite composite = (Composite)super.createDialogArea(parent);
		
		GridLayout layout = new GridLayout();
        layout.marginHeight = 0;
        layout.verticalSpacing = 2;
        composite.setLayout(layout);

        Composite mainComp = new Composite(composite, SWT.NONE);
        // Two columns, so each label sits beside its field and the image label and message text
        // share the last row.
        mainComp.setLayout(new GridLayout(2,false));
        mainComp.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
        
		Label label = new Label(mainComp, SWT.NONE);
		label.setText(___2("EXPORT_DLG_PASS_LBL"));
		passphrase = new Text(mainComp, SWT.BORDER);
        passphrase.setEchoChar('*');
		passphrase.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		label = new Label(mainComp, SWT.NONE);
		label.setText(___2("EXPORT_DLG_PASS_CONFIRM_LBL"));
		passphraseConfirm = new Text(mainComp, SWT.BORDER);
        passphraseConfirm.setEchoChar('*');
		passphraseConfirm.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		
        messageImageLabel = new Label(mainComp, SWT.CENTER);
        messageLabel = new Text(mainComp, SWT.WRAP | SWT.READ_ONLY);
        messageLabel.setFont(JFaceResources.getDialogFont());
        // Starts with the information message (type 1) before any validation.
        setMessage(___2("EXPORT_DLG_PASS_PHRASE_INFO"), 1);
		return composite;
	}
	
	@Override
	public void okPressed() {
		passphraseStr = passphrase.getText();
		// An empty passphrase or a mismatch shows an error (type 3) and returns without calling
		// super.okPressed, so the dialog stays open for another try.
		if( passphraseStr.isEmpty() ) {
			setMessage(___2("EXPORT_DLG_NO_PASS_PHRASE_CHOOSEN"), 3);
			return;
		} else if ( !passphraseStr.equals( passphraseConfirm.getText() ) ) {
			setMessage(___2("EXPORT_DLG_PASS_PHRASE_MISMATCH"), 3);
			return;
		}
		super.okPressed();
	}
	
	public String open(String filename) {
		int btn = super.open();
		// OK returns the stored passphrase; any other button or closing the window returns null.
		if (btn == Dialog.OK) {
			return passphraseStr;
		}
		return null;
	}
	
	@Override
	public String getHelpID() {
		return null;
	}
	
    /**
     * Sets the message with an indication of the message type.
     * 
     * @param message The message,
     * @param type Message type: 1 for information, 2 for warning, 3 for error; any other value shows no image.
     */
    private void setMessage(String message, int type) {
        Image messageImage = null;
        // A null message gets no image, and a type outside 1 to 3 also leaves the image empty.
        if (message != null) {
            switch (type) {
            	case 3:
                    messageImage = JFaceResources.getImage("dialog_message_error_image");
                    break;
                case 1:
                    messageImage = JFaceResources.getImage("dialog_messasge_info_image");
                    break;
                case 2:
                    messageImage = JFaceResources.getImage("dialog_messasge_warning_image");
                    break;
                default:
            }
        }
        messageImageLabel.setImage(messageImage);
        messageLabel.setText(message);
    }

}
