/*
 * Edits a command entity in the shared entity dialog under the COMMAND_COMMANDS resource key, with
 * the layout flavor set by the caller.
 */
package com.fenlefen.client.manager.filetransfer;

import com.fenlefen.client.manager.EntityContextAdapterDialog;
import com.fenlefen.client.manager.Manager;
import com.fenlefen.es.Entity;
import com.fenlefen.es.EntityType;
import com.fenlefen.es.KeyHolder;

import org.eclipse.swt.widgets.Shell;

public class CommandDialog extends EntityContextAdapterDialog {

	public CommandDialog(Shell shell, Manager m, Entity e) {
		super(shell, "COMMAND_COMMANDS", m, e);
	}

	/**
	 * Builds the dialog from an entity type and key holder instead of an entity, with the same
	 * resource key.
	 */
	public CommandDialog(Shell shell, Manager m, EntityType et, KeyHolder kh) {
		super(shell, "COMMAND_COMMANDS", m, et, kh);
	}

	/*-------------------------------------------------------------------------*]
	[ EntityDialog support ]
	[*-------------------------------------------------------------------------*/

	@Override
	public String getHelpID() {
		return "file_transfer_command_dialog.help";
	}

	@Override
	protected String getFlavor() {
		// Returns null until setFlavor has stored a value.
		return flavor;
	}

	public void setFlavor(String flavor) {
		this.flavor = flavor;
	}

	@Override
	public boolean performFinish(Entity entity) {

		// The outcome is exactly the base dialog's finish result.
		if (!super.performFinish(entity)) {
			return false;
		}
		return true;
	}

	private String flavor;

}
