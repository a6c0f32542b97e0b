/*
 * Dialog for adding or editing a token store entity; the two shorter constructors pass a fixed
 * title key to the longer ones. The form comes from a fixed flavor resource. performFinish adds
 * checks only after the base dialog's finish succeeds: the "type" radio choice, parsed as an
 * integer, decides which other attribute must hold a value.
 */
package com.fenlefen.client.manager.filter.oauth2.dlg;

import com.fenlefen.client.manager.EntityContextAdapterDialog;
import com.fenlefen.client.manager.Manager;
import com.fenlefen.client.manager.attr.ESPKReferenceSummaryAttribute;
import com.fenlefen.client.manager.attr.NumberAttribute;
import com.fenlefen.client.manager.attr.RadioGroupAttribute;
import com.fenlefen.client.manager.util.MsgBox;
import com.fenlefen.es.ESPK;
import com.fenlefen.es.Entity;
import com.fenlefen.es.EntityType;

import org.eclipse.swt.widgets.Shell;

public class OAuthTokenDialog extends EntityContextAdapterDialog{

	
	public OAuthTokenDialog(Shell parentShell, Manager manager, Entity e, String label) {
		super(parentShell, label, manager, e);
	}
	
	public OAuthTokenDialog(Shell parentShell, Manager manager, EntityType type, ESPK parentKey, String label) {
		super(parentShell, label, manager, type, parentKey);
	}

	public OAuthTokenDialog(Shell parentShell, Manager manager, Entity e) {
		this(parentShell, manager, e, "OAUTH_TOKEN_STORE_DIALOG_TITLE");
	}

	public OAuthTokenDialog(Shell parentShell, Manager manager, EntityType type, ESPK parentKey) {
		this(parentShell, manager, type, parentKey, "OAUTH_TOKEN_STORE_DIALOG_TITLE");
	}

	@Override
	public String getHelpID() {
		return "com.fenlefen.rcp.policystudio.oauth.help.oauth_token_help";
	}
	
	@Override
	protected String getFlavor() {
		return "oauthtoken.xml";
	}

	@Override
	public boolean performFinish(Entity entity) {
		if (!super.performFinish(entity))
			return false;
		
		RadioGroupAttribute cacheAttrChosen = (RadioGroupAttribute)getAttribute("type");
		// Parses the selected radio button's data string as a number; for example, data "2" picks
		// the database branch. Non-numeric data would throw NumberFormatException here.
		int cacheTypeChosen = Integer.valueOf(cacheAttrChosen.getCurrentValue().getData());
		
		if(cacheTypeChosen == 1){
			ESPKReferenceSummaryAttribute cacheAttr = (ESPKReferenceSummaryAttribute)getAttribute("cache");
			// If no cache is referenced, the result is whatever MsgBox.showError returns after
			// showing the CACHE_NO_VALUE message.
			return cacheAttr.hasValue() ? true : MsgBox.showError(getString("CACHE_NO_VALUE"));
		}
		
		else if(cacheTypeChosen == 2){
			ESPKReferenceSummaryAttribute attr = (ESPKReferenceSummaryAttribute)getAttribute("database");
			return attr.hasValue() ? true : MsgBox.showError(getString("DB_CONN_NO_VALUE"));
		}
		
		else if(cacheTypeChosen == 3){
			// Choice 3 needs no further attribute.
			return true;
		}
		else{
			// Any value other than 1, 2 or 3 ends up here and requires a purge time.
			NumberAttribute purgeTime = (NumberAttribute)getAttribute("purge");
			return purgeTime.hasValue() ? true : MsgBox.showError(getString("PURGE_TIME_NOT_SET"));
		}
	}
}
