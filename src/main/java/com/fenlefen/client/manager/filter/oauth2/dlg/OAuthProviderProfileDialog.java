/*
 * Dialog for adding or editing a provider profile entity: the constructor taking a type and parent
 * key uses the add label, and the one taking an entity uses the edit label. The form always comes
 * from one fixed flavor resource, and the help ID switches between the edit and add topics
 * according to the base dialog's isEdit.
 */
package com.fenlefen.client.manager.filter.oauth2.dlg;

import com.fenlefen.client.manager.EntityContextAdapterDialog;
import com.fenlefen.client.manager.Manager;
import com.fenlefen.es.ESPK;
import com.fenlefen.es.Entity;
import com.fenlefen.es.EntityType;

import org.eclipse.swt.widgets.Shell;

public class OAuthProviderProfileDialog extends EntityContextAdapterDialog {
	
	public OAuthProviderProfileDialog(Shell parentShell, Manager manager, EntityType type, ESPK parentPk) {
		super(parentShell, "ADD_PROVIDER_PROFILE", manager, type, parentPk);
	}
	
	public OAuthProviderProfileDialog(Shell parentShell, Entity ent, Manager manager) {
		super(parentShell, "EDIT_PROVIDER_PROFILE", manager, ent);
	}

	protected String getFlavor() {
		return "oauthproviderprofile.xml";
	}

	public String getHelpID() {
		if (isEdit()) {
			return "com.fenlefen.rcp.policystudio.oauth.help.editproviderProfile_help";
		} else {
			return "com.fenlefen.rcp.policystudio.oauth.help.addproviderProfile_help";			
		}
	}

}
