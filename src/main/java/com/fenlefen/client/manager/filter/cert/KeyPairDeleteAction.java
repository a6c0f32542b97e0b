/*
 * Deletes a key pair entity after the user confirms and after a check that nothing else refers to
 * it. runAction reads the alias, asks for confirmation, asks allowDelete to count references, and
 * only then hands one compound command to the manager. The command removes the entity's children
 * first and then the entity itself, so both steps run as a single execution. Any failure along the
 * way is shown to the user in an error box.
 */
package com.fenlefen.client.manager.filter.cert;

import com.fenlefen.client.manager.GlobalResources;
import com.fenlefen.client.manager.Manager;
import com.fenlefen.client.manager.ReferenceCount;
import com.fenlefen.client.manager.actions.ManagerEntityAction;
import com.fenlefen.client.manager.commands.DeleteAllChildrenCommand;
import com.fenlefen.client.manager.commands.DeleteEntityCommand;
import com.fenlefen.client.manager.commands.FenlefenCompoundCommand;
import com.fenlefen.client.manager.util.MsgBox;
import com.fenlefen.es.Entity;
import com.fenlefen.es.EntityStore;

public class KeyPairDeleteAction extends ManagerEntityAction
{
	public KeyPairDeleteAction(Manager manager, EntityStore store, Entity entity)
	{
		super(manager, store, entity, null);
		setText(GlobalResources.BUTTON_DELETE);
	}

	protected void runAction()
	{
		String name = null;
		try
		{
			name = entity.getStringValue("alias");
			// An entity with a null or empty alias is skipped silently, with no prompt and no
			// error.
			if ((name != null) && (name.length() > 0))
			{
				if (MsgBox.askQuestion(getFormattedString("REMOVE_KEYPAIR", name), getString("REMOVE_KEYPAIR_TITLE")))//$NON-NLS-1$//$NON-NLS-2$
				{
					if (allowDelete(entity))
					{
						FenlefenCompoundCommand cmd = new FenlefenCompoundCommand();
						// Children are deleted before their parent, so the parent is never removed
						// while its children remain.
						cmd.add(new DeleteAllChildrenCommand(entity.getPK()));
						cmd.add(new DeleteEntityCommand(entity.getPK()));
						manager.execute(cmd);
					}
				}
			}
		}
		catch (Throwable exp)
		{
			// The name may still be null here if reading the alias itself threw.
			MsgBox.showError(getFormattedString("EDIT_KEYPAIR_REMOVE_ERROR", name, exp.getMessage()), getString("REMOVE_KEYPAIR_TITLE"));
		}	
	}

	/**
	 * Returns false and shows the names of the referring entities when any reference exists, so a
	 * key pair in use is never deleted.
	 */
	private boolean allowDelete(Entity entity)
	{
		ReferenceCount refCount = new ReferenceCount(manager, entity.getPK());
		if (refCount.hasRefers())
		{
			String names = refCount.getRefersNamesAsString();
			String name = entity.getStringValue("alias");
			MsgBox.showError(getFormattedString("KEYPAIRS_CAN_NOT_DELETE_REFERING", names, name),
																getString("REMOVE_KEYPAIR_TITLE"));
			return false;
		}
		return true;
	}
}
