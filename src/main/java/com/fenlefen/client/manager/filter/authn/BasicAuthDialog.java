package com.fenlefen.client.manager.filter.authn;

import com.fenlefen.client.manager.EntityContextAdapterDialog;
import com.fenlefen.client.manager.Manager;
import com.fenlefen.es.ESPK;
import com.fenlefen.es.Entity;
import com.fenlefen.es.EntityType;

import org.eclipse.swt.widgets.Shell;

/**
 * Basic Authentication Profile dialog.
 */
public class BasicAuthDialog extends EntityContextAdapterDialog {
	/**
	 * BasicAuthDialog constructor
	 * 
	 * @param shell
	 *            Parent shell.
	 * @param manager
	 * @param entityType
	 * @param pk
	 */
	public BasicAuthDialog(Shell shell, Manager manager, EntityType entityType, ESPK pk) {
		// The first argument is the title key for adding a new profile; the other constructor uses
		// the edit key for an existing entity.
		super(shell, "ADD_BASIC_AUTHN_PROFILE", manager, entityType, pk);
	}

	/**
	 * BasicAuthDialog constructor
	 * 
	 * @param shell
	 *            Parent shell.
	 * @param entity
	 * @param manager
	 */
	public BasicAuthDialog(Shell shell, Entity entity, Manager manager) {
		super(shell, "EDIT_BASIC_AUTHN_PROFILE", manager, entity);
	}

	public BasicAuthDialog(Shell shell, Manager manager, Entity entity) {
		this(shell, entity, manager);
	}

	/**
	 * @see com.fenlefen.client.manager.EntityContextAdapterDialog#getFlavor()
	 */
	@Override
	protected String getFlavor() {
		// The flavor names the layout resource that the base dialog renders for the basic auth
		// profile.
		return "basicauthprofile.xml";
	}

	/**
	 * @return Help ID string.
	 */
	@Override
	public String getHelpID() {
		// The help ID is the base name with ".help" appended, giving "basicauth_dlg.help".
		return "basicauth_dlg" + ".help";
	}
}
