/*
 * Adds or edits one JWT claim entity through the shared entity dialog. The constructor picks the
 * "ADD_JWT_CLAIM" or "EDIT_JWT_CLAIM" title, and the layout flavor comes from whatever the caller
 * passed to setFlavor.
 */
package com.fenlefen.client.manager.filter.oauth2.dlg;

import com.fenlefen.client.manager.EntityContextAdapterDialog;
import com.fenlefen.client.manager.Manager;
import com.fenlefen.es.Entity;
import com.fenlefen.es.EntityType;
import com.fenlefen.es.KeyHolder;

import org.eclipse.swt.widgets.Shell;

public class OAuth2JWTClaimFieldsDialog extends EntityContextAdapterDialog{
	
	private String flavor;

	@Override
	public String getHelpID() {
		return "oauthjwtclaimfields.help";
	}
	
	public OAuth2JWTClaimFieldsDialog(Shell parentShell, Manager manager, Entity selected) {
		super(parentShell, "EDIT_JWT_CLAIM", manager, selected);
	}

	public OAuth2JWTClaimFieldsDialog(Shell parentShell, Manager manager,
			EntityType type, KeyHolder parentKeyHolder) {
		super(parentShell, "ADD_JWT_CLAIM", manager, type,  parentKeyHolder);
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
