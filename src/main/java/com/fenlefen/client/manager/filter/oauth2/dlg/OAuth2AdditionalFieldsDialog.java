/*
 * Adds or edits one additional-field entity for the OAuth2 filter through the shared entity
 * dialog. The constructor used picks the "ADD_FIELD" or "EDIT_FIELD" title, and the caller
 * supplies the layout flavor through setFlavor.
 */
package com.fenlefen.client.manager.filter.oauth2.dlg;

import com.fenlefen.client.manager.EntityContextAdapterDialog;
import com.fenlefen.client.manager.Manager;
import com.fenlefen.es.Entity;
import com.fenlefen.es.EntityType;
import com.fenlefen.es.KeyHolder;

import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;

public class OAuth2AdditionalFieldsDialog extends EntityContextAdapterDialog{
	
	private String flavor;

	@Override
	public String getHelpID() {
		return "oauthadditionalfields.help";
	}
	
	public OAuth2AdditionalFieldsDialog(Shell parentShell, Manager manager, Entity selected) {
		super(Display.getCurrent().getActiveShell(), "EDIT_FIELD", manager, selected);
	}

	public OAuth2AdditionalFieldsDialog(Shell parentShell, Manager manager,
			EntityType type, KeyHolder parentKeyHolder) {
		super(Display.getCurrent().getActiveShell(), "ADD_FIELD", manager, type,  parentKeyHolder);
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
		// Returns false exactly when the superclass performFinish does, and true otherwise.
		if ( super.performFinish(entity) == false ) return false;
		return true;
	}

}
