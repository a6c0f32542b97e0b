/*
 * Opens the GSS initiator dialog on an existing entity, and labels the action View when it is
 * read-only and Edit otherwise.
 */
package com.fenlefen.client.manager.filter.gss;

import com.fenlefen.client.manager.GlobalResources;
import com.fenlefen.client.manager.Manager;
import com.fenlefen.client.manager.actions.ManagerEntityAction;
import com.fenlefen.client.manager.commands.CommandFailureException;
import com.fenlefen.es.Entity;
import com.fenlefen.es.EntityStore;
import com.fenlefen.es.EntityStoreException;

import org.eclipse.swt.widgets.Display;

public class GssInitiatorEditAction extends ManagerEntityAction {
	public GssInitiatorEditAction(Manager m, EntityStore es, Entity e) {
		super(m, es, e, null);
		setText(GlobalResources.BUTTON_EDIT);
	}
	/**
	 * The action is always enabled. Read-only mode changes only the label that getText returns, so
	 * users can still open the dialog to view it.
	 */
	public boolean isEnabled() {
		return true;
	}
	public String getText() {
		if(isReadOnly())
			return GlobalResources.BUTTON_VIEW;
		return GlobalResources.BUTTON_EDIT;
	}
	protected void runAction() {
		try {
			// The parent entity is loaded before the dialog opens. Any EntityStoreException is
			// rethrown as the unchecked CommandFailureException.
			store.getEntity(entity.getParentPK());
			// Display.getCurrent() is null off the UI thread, so this must run on the SWT UI
			// thread.
			GssInitiatorDialog dlg = new GssInitiatorDialog(Display.getCurrent().getActiveShell(), manager, this.entity);
			dlg.open();
		} catch (EntityStoreException ese) {
			throw new CommandFailureException(ese);		
		}		
	}

}
