package com.fenlefen.client.manager.filter.apikeys;

import com.fenlefen.client.manager.EntityContextAdapterDialog;
import com.fenlefen.client.manager.Manager;
import com.fenlefen.es.ESPK;
import com.fenlefen.es.Entity;
import com.fenlefen.es.EntityType;
import com.fenlefen.es.KeyHolder;

import org.eclipse.swt.widgets.Shell;

/**
 * This class is used for both create and edit api flows
 * 
 */
public class APIKeyTableDialog extends EntityContextAdapterDialog {

	/**
	 * Create flow: builds a new entity of the given type under parentPK.
	 */
	public APIKeyTableDialog(Shell parentShell, Manager manager, EntityType type, ESPK parentPK) {
		super(parentShell, "ADD_API_KEY", manager, type, parentPK);
	}

	/**
	 * Edit flow: works on the existing entity passed in.
	 */
	public APIKeyTableDialog(Shell parentShell, Entity e, Manager manager) {
		super(parentShell, "EDIT_API_KEY", manager, e);
	}

	/**
	 * Create flow from the profile dialog's table, where the profile may not be stored yet.
	 */
	public APIKeyTableDialog(Shell parentShell, Manager manager, EntityType type, KeyHolder parentKeyHolder) {
		super(parentShell, "ADD_API_KEY", manager, type, parentKeyHolder);
	}

	/**
	 * Edit flow from the profile dialog's table.
	 */
	public APIKeyTableDialog(Shell parentShell, Manager manager, Entity e) {
		super(parentShell, "EDIT_API_KEY", manager, e);
	}
	
	@Override
	public String getHelpID() {
		return "apikeys_dialog.help";
	}
	
	@Override
	protected String getFlavor() {
		// Layout file that renders this dialog's fields.
		return "apikeyprofile.xml";
	}
}
