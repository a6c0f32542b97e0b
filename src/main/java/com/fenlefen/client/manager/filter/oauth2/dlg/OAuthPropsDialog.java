/*
 * Dialog for adding or editing an entity, with the label key chosen by constructor: an existing
 * entity gets the edit label, while a type plus a parent key holder gets the add label. The flavor
 * handed to the base dialog is whatever the caller last passed to setFlavor, and finishing returns
 * the base dialog's own result.
 */
package com.fenlefen.client.manager.filter.oauth2.dlg;

import com.fenlefen.client.manager.EntityContextAdapterDialog;
import com.fenlefen.client.manager.Manager;
import com.fenlefen.es.Entity;
import com.fenlefen.es.EntityType;
import com.fenlefen.es.KeyHolder;

import org.eclipse.swt.widgets.Shell;

/**
 * This dialog is used to allow editing or creation of entities relating to the
 * OAuth policy components
 * 
 */

public class OAuthPropsDialog extends EntityContextAdapterDialog {
	/**
	 * Stays null until setFlavor is called, and getFlavor returns it unchanged.
	 */
	private String flavor;
	
	public String getHelpID() {
		return "oauth2props.help";
	}

	public OAuthPropsDialog(Shell parentShell, Manager manager, Entity selected) {
		super(parentShell, "EDIT_PROPS_LABEL", manager, selected);
	}

	public OAuthPropsDialog(Shell parentShell, Manager manager, EntityType type, KeyHolder parentKeyHolder) {
		super(parentShell, "ADD_PROPS_LABEL", manager, type, parentKeyHolder);
	}

	protected String getFlavor() {
		return flavor;
	}
	
	public void setFlavor(String flavor) {
		this.flavor = flavor;
	}
	
	public boolean performFinish(Entity entity) {
		if (!super.performFinish(entity))
			return false;
		
		return true;		
	}
}
