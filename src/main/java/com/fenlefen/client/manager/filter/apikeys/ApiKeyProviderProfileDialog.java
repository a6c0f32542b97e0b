/*
 * Entity dialog for adding or editing an API key provider profile. The ESPK constructor starts the
 * add flow under a parent key, and the Entity constructor edits an existing one. Both flows use
 * the same layout flavor. The help ID depends on isEdit, and the base command is wrapped before it
 * is returned.
 */
package com.fenlefen.client.manager.filter.apikeys;

import com.fenlefen.client.manager.EntityContextAdapterDialog;
import com.fenlefen.client.manager.Manager;
import com.fenlefen.es.ESPK;
import com.fenlefen.es.Entity;
import com.fenlefen.es.EntityType;

import org.eclipse.gef.commands.Command;
import org.eclipse.gef.commands.CompoundCommand;
import org.eclipse.swt.widgets.Shell;

/**
 * This class is used for both create and edit api flows
 * 
 */
public class ApiKeyProviderProfileDialog extends EntityContextAdapterDialog {

	public ApiKeyProviderProfileDialog(Shell parentShell, Manager manager, EntityType type, ESPK parentPk) {
		super(parentShell, "ADD_PROVIDER", manager, type, parentPk);
	}

	public ApiKeyProviderProfileDialog(final Shell parentShell, final Entity entity, final Manager mgr) {
		super(parentShell,"EDIT_PROVIDER", mgr, entity);
	}
	
	@Override
	protected String getFlavor() {
		return "apikeyproviderprofile.xml";
	}
	
	@Override
	public Command getCommand() {
		Command command = super.getCommand();
		CompoundCommand compoundCommand = new CompoundCommand();
		compoundCommand.add(command);
		return compoundCommand;
	}

	@Override
	public String getHelpID() {
		// For a dialog opened with an existing entity, isEdit decides the help ID, which is either
		// editapikeyproviderProfile.help or addapikeyproviderProfile.help.
		if(isEdit()) {
			return "editapikeyproviderProfile.help";
		} else {
			return "addapikeyproviderProfile.help";
		}
	}
}
