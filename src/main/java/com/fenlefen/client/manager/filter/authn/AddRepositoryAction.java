package com.fenlefen.client.manager.filter.authn;

import com.fenlefen.client.manager.Manager;
import com.fenlefen.client.manager.actions.ManagerEntityAction;
import com.fenlefen.es.Entity;
import com.fenlefen.es.EntityStore;

import org.eclipse.swt.widgets.Display;

/**
 * Opens the repository dialog of the selected repository group, so it adds a repository to it.
 */
public class AddRepositoryAction extends ManagerEntityAction {
	public AddRepositoryAction(Manager m, EntityStore es, Entity e) {
		super(m, es, e, "ADD_REPOSITORY_ACTION");
	}

	protected void runAction() {
		// Display.getCurrent() is null off the UI thread, so this must run on it. The dialog gets
		// this group's type name and key.
		new SpecificRepositoryDialog(Display.getCurrent().getActiveShell(), "REPOSITORY_DIALOG_TITLE", manager,
				entity.getType().getName(), entity.getPK()).open();
	}
}
