/*
 * Menu action that opens the key pair dialog on an existing entity. It is always enabled, and its
 * label reads View instead of Edit when the action is read-only. Before the dialog is built, the
 * entity's parent is loaded from the store; if that load fails, an error box is shown and no
 * dialog opens.
 */
package com.fenlefen.client.manager.filter.cert;

import com.fenlefen.client.manager.GlobalResources;
import com.fenlefen.client.manager.Manager;
import com.fenlefen.client.manager.actions.ManagerEntityAction;
import com.fenlefen.client.manager.util.MsgBox;
import com.fenlefen.es.Entity;
import com.fenlefen.es.EntityStore;
import com.fenlefen.es.EntityStoreException;
import com.fenlefen.trace.Trace;

import org.eclipse.swt.widgets.Display;

public class KeyPairEditAction extends ManagerEntityAction
{

	public KeyPairEditAction(Manager manager, EntityStore store, Entity entity)
	{
		super(manager, store, entity, null);
		setText(GlobalResources.BUTTON_EDIT);
	}

	public boolean isEnabled()
	{
		return true;
	}
	
	
	public String getText()
	{
		if (isReadOnly())
		{
			return GlobalResources.BUTTON_VIEW;
		}
		else
		{
			return GlobalResources.BUTTON_EDIT;
		}
	}
	
	
	protected void runAction()
	{
		try
		{
			// The returned parent is not kept, but a failed lookup throws here before the dialog
			// is created.
			store.getEntity(entity.getParentPK());
			// The dialog is parented to the active shell of the current display.
			KeyPairDialog dlg = new KeyPairDialog(Display.getCurrent().getActiveShell(), manager, entity, "KEYPAIR_EDIT_DIALOG_TITLE");
			dlg.open();
		}
		catch (EntityStoreException exp)
		{
			MsgBox.showError(getFormattedString("ADD_KEYPAIR_ERROR", exp.getMessage()), getString("ADD_KEYPAIR_ERROR_TITLE"));
			Trace.error(exp);
		}		
	}

}
