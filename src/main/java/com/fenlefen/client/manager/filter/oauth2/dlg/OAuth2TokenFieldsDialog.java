/*
 * Adds or edits one access token parameter entity through the shared entity dialog. The
 * constructor picks the "ADD_ACCESS_TOKEN_PARAMETER" or "EDIT_ACCESS_TOKEN_PARAMETER" title, and
 * the layout flavor is supplied by the caller through setFlavor.
 */
package com.fenlefen.client.manager.filter.oauth2.dlg;

import com.fenlefen.client.manager.EntityContextAdapterDialog;
import com.fenlefen.client.manager.Manager;
import com.fenlefen.es.Entity;
import com.fenlefen.es.EntityType;
import com.fenlefen.es.KeyHolder;

import org.eclipse.swt.widgets.Shell;

public class OAuth2TokenFieldsDialog extends EntityContextAdapterDialog{
	
	private String flavor;

	@Override
	public String getHelpID() {
		return "com.fenlefen.rcp.policystudio.oauth.help.oauth2tokenfields_help";
	}
	
	public OAuth2TokenFieldsDialog(Shell parentShell, Manager manager, Entity selected) {
		super(parentShell, "EDIT_ACCESS_TOKEN_PARAMETER", manager, selected);
	}

	public OAuth2TokenFieldsDialog(Shell parentShell, Manager manager,
			EntityType type, KeyHolder parentKeyHolder) {
		super(parentShell, "ADD_ACCESS_TOKEN_PARAMETER", manager, type,  parentKeyHolder);
	}
	
	@Override
	protected String getFlavor() {
		return flavor;
	}
	
	/**
	 * Until this is called, getFlavor returns null.
	 */
	public void setFlavor(String flavor){
		this.flavor = flavor;
	}
	
	@Override
	public boolean performFinish(Entity entity) {
		// Returns false exactly when the superclass performFinish does.
		if ( super.performFinish(entity) == false ) return false;
		return true;
	}

}
