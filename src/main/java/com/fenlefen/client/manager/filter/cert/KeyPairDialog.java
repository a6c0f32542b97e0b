/*
 * Dialog for adding or editing a key pair, with its layout taken from the dlg-keypair.xml flavor.
 * When editing, createDialogArea fills the public key, fingerprint and private key fields from the
 * stored entity, and the private key is decrypted with the selected store's password cipher. On
 * finish, performFinish requires both keys and encrypts the private key value held in the entity
 * before it is saved. getCommand wraps the base command and, when editing, adds an entity update
 * and a field edit into one compound command.
 */
package com.fenlefen.client.manager.filter.cert;

import com.fenlefen.client.manager.EntityContextAdapterDialog;
import com.fenlefen.client.manager.Manager;
import com.fenlefen.client.manager.commands.EditFieldCommand;
import com.fenlefen.client.manager.commands.UpdateEntityCommand;
import com.fenlefen.client.manager.commands.FenlefenCompoundCommand;
import com.fenlefen.client.manager.util.MsgBox;
import com.fenlefen.client.manager.wizard.EntityContext;
import com.fenlefen.common.crypto.PasswordCipher;
import com.fenlefen.es.ESPK;
import com.fenlefen.es.Entity;
import com.fenlefen.es.EntityStoreException;
import com.fenlefen.es.EntityType;
import com.fenlefen.store.keypairs.KeyPair;
import com.fenlefen.trace.Trace;

import java.security.GeneralSecurityException;

import org.eclipse.gef.commands.Command;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

public class KeyPairDialog extends EntityContextAdapterDialog implements EntityContext
{
	public static final String PUBLIC_PRIVATE_KEY_REQUIRED_ERROR = "PUBLIC_PRIVATE_KEY_REQUIRED_ERROR";
	
	/**
	 * Add mode: the entity type and the key of the parent the new key pair goes under are given.
	 */
	KeyPairDialog(Shell parentShell, Manager manager, EntityType type, ESPK parentKey, String title)
	{
		super(parentShell, title, manager, type, parentKey);
	}
	

	/**
	 * Edit mode: an existing key pair entity is passed in.
	 */
	KeyPairDialog(Shell parentShell, Manager manager, Entity keyPair, String title)
	{
		super(parentShell, title, manager, keyPair);
	}
	

	/**
	 * The help topic depends on whether an existing entity is being edited or a new one is being
	 * added.
	 */
	public String getHelpID()
	{
		 if (isEdit())
			 return "editkeypair.help"; //$NON-NLS-1$
		 else
			 return "addkeypair.help"; //$NON-NLS-1$
	}

	
	@Override
	protected Control createDialogArea(Composite parent)
	{
		Control control = super.createDialogArea(parent);
		// Fields are only prefilled for an existing entity, since a new one has no stored keys.
		if (isEdit())
		{
			try
			{
			    Entity entity = getEntity();
			    byte[] publicKey = entity.getBinaryValue("publicKey"); //$NON-NLS-1$
		        if (publicKey != null) {
		        	Text text = (Text)getRenderer().getWidget("KEYPAIRS_PUBLICKEY_LABEL"); //$NON-NLS-1$
                    // The public key bytes are shown as text with the platform default charset,
                    // and the fingerprint is derived from the same bytes.
                    text.setText(new String(publicKey));
		        	text = (Text)getRenderer().getWidget("KEYPAIRS_FINGERPRINT_LABEL"); //$NON-NLS-1$
		        	text.setText(KeyPair.getFingerPrint(publicKey));
		        }
                byte[] privateKey = entity.getEncryptedValue("privateKey"); //$NON-NLS-1$
		        if (privateKey != null)
		        {
		        	Text text = (Text)getRenderer().getWidget("KEYPAIRS_PRIVATEKEY_LABEL"); //$NON-NLS-1$
		        	PasswordCipher passwordCipher = getManager().getSelectedEntityStore().getPasswordCipher();
                    // The stored private key is encrypted, so it is decrypted before being shown,
                    // and on finish it is encrypted again.
                    text.setText(new String(passwordCipher.decrypt(privateKey)));
		        }
			}
			catch (Exception e)
	        {
	           Trace.error(e);
	        }
		}
		return control;
	}
	
	
	protected String getFlavor()
	{
		return "dlg-keypair.xml";
	}

	
	/**
	 * Runs only after the base class accepts the entity, and returns false whenever the key check
	 * or the encryption fails.
	 */
	public boolean performFinish(Entity entity){

        boolean fin = super.performFinish(entity);
        if (fin)
        {
            if (!keysProvided(entity))
            {
                // The return value of the error box becomes the result of finishing.
                fin = MsgBox.showError(getString(PUBLIC_PRIVATE_KEY_REQUIRED_ERROR));
            }
            else
            {
                PasswordCipher passwordCipher = getManager().getSelectedEntityStore().getPasswordCipher();
                try
                {
                    // The private key value now in the entity is replaced by its encrypted form,
                    // read from and written to the same field.
                    byte[] encryptedPrivKey = passwordCipher.encrypt(entity.getEncryptedValue("privateKey")); //$NON-NLS-1$
                    entity.setEncryptedValue("privateKey", encryptedPrivKey); //$NON-NLS-1$
                    fin = true;
                }
                catch (GeneralSecurityException | EntityStoreException e)
                {
                    Trace.debug("Encrypting private Key failed for " + entity.getStringValue("alias")); //$NON-NLS-1$ //$NON-NLS-2$
                    fin = false;
                }
            }
        }
        return fin;
    }
	
	
	/**
	 * Both keys must be present; a missing public key or a missing private key alone is enough to
	 * fail.
	 */
	private boolean keysProvided(Entity entity)
    {
		if (entity.getEncryptedValue("privateKey") != null && entity.getBinaryValue("publicKey") != null) //$NON-NLS-1$ //$NON-NLS-2$
		{
			return true;
		}
		return false;
    }


	public Command getCommand()
	{
        FenlefenCompoundCommand cmd = new FenlefenCompoundCommand();
        cmd.add(super.getCommand());
        if (isEdit())
        {
            try
            {
                // If building either edit command throws, the error is only traced and the
                // compound command holds just the base command.
                cmd.add(new UpdateEntityCommand(entity));
                cmd.add(new EditFieldCommand(getEntityStore(), entity, fieldValues));
            }
            catch (EntityStoreException e)
            {
               Trace.error(e);
            }
        }
        return cmd;
    }

}
