/*
 * A dialog that adds or edits a PGP key-pair entity, laid out from "pgpkeypair.xml".
 * createDialogArea sets a fixed-width font on the two key text widgets. In edit mode it fills them
 * from the entity, decrypting the private key with the selected store's PasswordCipher. It also
 * wires two load buttons that read a chosen file into a text widget and into the entity.
 * performFinish runs the entity's privateKey bytes through the same cipher's encrypt after the
 * base finish succeeds. getCommand wraps the base command and adds update and field-edit commands
 * when editing.
 */
package com.fenlefen.client.manager.filter.pgp;

import com.fenlefen.client.manager.EntityContextAdapterDialog;
import com.fenlefen.client.manager.Manager;
import com.fenlefen.client.manager.commands.EditFieldCommand;
import com.fenlefen.client.manager.commands.UpdateEntityCommand;
import com.fenlefen.client.manager.commands.FenlefenCompoundCommand;
import com.fenlefen.common.crypto.PasswordCipher;
import com.fenlefen.common.util.FileUtil;
import com.fenlefen.es.ESPK;
import com.fenlefen.es.Entity;
import com.fenlefen.es.EntityStoreException;
import com.fenlefen.es.EntityType;
import com.fenlefen.trace.Trace;

import java.io.File;
import java.security.GeneralSecurityException;

import org.eclipse.gef.commands.Command;
import org.eclipse.jface.resource.JFaceResources;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.FileDialog;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

public class PGPKeyPairContextDialog extends EntityContextAdapterDialog {



	/**
	 * Create a dialog for adding a key pair
	 * @param parentShell the parent shell
	 * @param manager the manager
	 * @param type the entity type
	 * @param parentPk the parent PK
	 */
	public PGPKeyPairContextDialog(Shell parentShell, Manager manager, EntityType type, ESPK parentPk) {
		// The add form receives the type and parent PK, which tell the base dialog where the new
		// key pair is created.
		super(parentShell, "ADD_KEY_PAIR", manager, type, parentPk);
	}
	
	/**
	 * Create a dialog for editing a key pair
	 * @param parentShell the parent shell
	 * @param entity the entity to edit
	 * @param manager the manager
	 */
	public PGPKeyPairContextDialog(Shell parentShell, Entity entity, Manager manager) {
		super(parentShell, "EDIT_KEY_PAIR", manager, entity);
	}
		
	/* (non-Javadoc)
	 * @see org.eclipse.jface.dialogs.Dialog#createDialogArea(org.eclipse.swt.widgets.Composite)
	 */
	protected Control createDialogArea(Composite parent) {
		// The base call builds the widgets from the flavor file, so it must run before any widget
		// is looked up by name below.
		Control c = super.createDialogArea(parent);


		Text text = (Text) getRenderer().getWidget("KEYPAIRS_PUBLICKEY_LABEL");
		text.setFont(JFaceResources.getFont(JFaceResources.TEXT_FONT));
		Text privtext = (Text) getRenderer().getWidget("KEYPAIRS_PRIVATEKEY_LABEL");
		privtext.setFont(JFaceResources.getFont(JFaceResources.TEXT_FONT));
		
		if (isEdit())
		{
			try
			{
				Entity entity = getEntity();
				// The public key is stored as raw bytes and turned into text with the platform
				// default charset.
				byte[] publicKey = entity.getBinaryValue("publicKey");
				if (publicKey != null)
				{
					text.setText(new String(publicKey));
				}
				// The stored private key is decrypted with the selected store's cipher before
				// display, which mirrors the encrypt step in performFinish.
				byte[] privateKey = entity.getEncryptedValue("privateKey");
				if (privateKey != null)
				{					
					PasswordCipher passwordCipher = getManager().getSelectedEntityStore().getPasswordCipher();
					privtext.setText(new String(passwordCipher.decrypt(privateKey)));					
				}
			}
			catch (Exception e)
			{
				// Any failure, including a failed decrypt, is only traced. The dialog still opens,
				// with the affected text left empty.
				Trace.error(e);
			}
		}		
		
		Button loadPubBtn = (Button) getRenderer().getWidget("KEYPAIRS_LOAD_PUBLICKEY_LABEL");
		// The widget is fetched again into a final local so that the anonymous listener can use
		// it.
		final Text publicTxt = (Text) getRenderer().getWidget("KEYPAIRS_PUBLICKEY_LABEL");
		loadPubBtn.addSelectionListener(new SelectionAdapter()
		{
			public void widgetSelected(SelectionEvent e)
			{
				// A cancelled file dialog gives null, and the button then does nothing.
				File selected = browseForKeyFile();
				if (selected != null)
				{
				  try
					{
					  // The file contents are decoded with the default charset and written both to
					  // the text widget and, as bytes, to the entity's publicKey.
					  String publicKey = new String( FileUtil.loadFile(selected));
						publicTxt.setText(publicKey);
						getEntity().setBinaryValue("publicKey", publicKey.getBytes());						
					}
					catch (Exception e1)
					{
						Trace.error(e1);
					}
				}
			}
		});
		
		Button loadPrivBtn = (Button) getRenderer().getWidget("KEYPAIRS_LOAD_PRIVATEKEY_LABEL");
		final Text privateTxt = (Text) getRenderer().getWidget("KEYPAIRS_PRIVATEKEY_LABEL");
		loadPrivBtn.addSelectionListener(new SelectionAdapter()
		{
			public void widgetSelected(SelectionEvent e)
			{
				File selected = browseForKeyFile();
				if (selected != null)
				{
					try
					{
						String privateKey = new String(FileUtil.loadFile(selected));
					
						privateTxt.setText(privateKey);
						
						// The loaded bytes go into the entity with setEncryptedValue;
						// performFinish later passes them through the cipher's encrypt.
						getEntity().setEncryptedValue("privateKey",  privateKey.getBytes());
					}
					catch (Exception e1)
					{
						Trace.error(e1);
					}
				}
			}
		});						
		return c;
	}
	


	/* (non-Javadoc)
	 * @see com.fenlefen.client.manager.EntityContextAdapterDialog#getFlavor()
	 */
	protected String getFlavor() {
		return "pgpkeypair.xml";
	}

		/* (non-Javadoc)
	 * @see com.fenlefen.client.manager.EntityContextAdapterDialog#getCommand()
	 */
	public Command getCommand() {
		// The base command is always included. Edit mode appends an entity update and a field edit
		// built from the collected field values.
		FenlefenCompoundCommand cmd = new FenlefenCompoundCommand();
		cmd.add(super.getCommand());
		if (isEdit()) {
			try {
				cmd.add(new UpdateEntityCommand(entity));
				cmd.add(new EditFieldCommand(getEntityStore(), entity, fieldValues));
			}
			catch (EntityStoreException e) {
				// If building the edit commands throws, the error is traced and the compound
				// command is returned with whatever was already added.
				Trace.error(e);
			}
		}
		
		
		return cmd;
	}

	
	
	/* (non-Javadoc)
	 * @see com.fenlefen.client.manager.EntityContextAdapterDialog#getHelpID()
	 */
	public String getHelpID() {
		if (isEdit())
			return "editpgpkeypair.help";
		else
			return "addpgpkeypair.help";
	}
	

	/**
	 * Encrypts the private key with the entity store's password cipher
	 * once the base finish step has succeeded.
	 */
	public boolean performFinish(Entity entity)
	{		
		// The private key is encrypted only when the base finish returned true; otherwise false is
		// returned unchanged.
		boolean fin = super.performFinish(entity);
		if (fin)
		{		
			if (entity.getEncryptedValue("privateKey") != null)
			{
				PasswordCipher passwordCipher = getManager().getSelectedEntityStore().getPasswordCipher();
				byte[] encryptedPrivKey;
			
				try
				{
					// A null result from the cipher leaves the stored bytes as they are, and
					// finish still reports success.
					encryptedPrivKey = passwordCipher.encrypt(entity.getEncryptedValue("privateKey"));
					if (encryptedPrivKey != null)
					{
						entity.setEncryptedValue("privateKey", encryptedPrivKey);
					}
					fin = true;
				}
				catch (GeneralSecurityException | EntityStoreException e)
				{
					// On a cipher or store failure only the alias is logged, at debug level, and
					// finish reports false.
					Trace.debug("Encrypting private Key failed for " + entity.getStringValue("alias"));
					fin = false;
				}
		
			}
		}
		return fin;
	}
	
	
	/**
	 * Opens a file-open dialog on the parent shell and returns the chosen file, or null when the
	 * user cancels.
	 */
	private File browseForKeyFile()
	{
		FileDialog dialog = new FileDialog(getParentShell(), SWT.OPEN);
		dialog.setText("Load");
		String file = dialog.open();
		if (file == null)
			return null;

		return new File(file);
		
	}


	
}
