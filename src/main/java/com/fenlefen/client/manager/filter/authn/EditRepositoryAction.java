package com.fenlefen.client.manager.filter.authn;

import com.fenlefen.client.manager.Manager;
import com.fenlefen.client.manager.actions.ManagerEntityAction;
import com.fenlefen.client.manager.commands.CommandFailureException;
import com.fenlefen.es.Entity;
import com.fenlefen.es.EntityStore;
import com.fenlefen.es.EntityStoreException;

import org.eclipse.swt.widgets.Display;

/**
 * Opens the repository dialog of the selected repository's group on the repository.
 */
public class EditRepositoryAction extends ManagerEntityAction {
	public EditRepositoryAction(Manager m, EntityStore es, Entity e) {
		super(m, es, e, "EDIT_ACTION");
	}

	protected void runAction() {
		try {
			// The dialog is opened on the parent group, and setKey then points it at this
			// repository.
			Entity group = store.getEntity(entity.getParentPK());
			SpecificRepositoryDialog d = new SpecificRepositoryDialog(Display.getCurrent().getActiveShell(),
					"REPOSITORY_DIALOG_TITLE", manager, group.getType().getName(), group.getPK());
			d.setKey(entity.getPK());
			d.open();
		} catch (EntityStoreException e) {
			// A store error is rethrown unchecked as CommandFailureException, so the dialog is not
			// opened.
			throw new CommandFailureException(e);
		}
	}
}
