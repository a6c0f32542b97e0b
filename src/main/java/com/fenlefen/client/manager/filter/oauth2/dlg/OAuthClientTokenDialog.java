/*
 * Adds or edits an OAuth client token store entity. A new entity gets a default purge time before
 * its form is built, and finishing checks that the setting required by the chosen store type has a
 * value. The radio attribute "type" selects which attribute is required.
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
import com.fenlefen.es.EntityStoreException;
import com.fenlefen.es.EntityType;
import com.fenlefen.trace.Trace;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;

public class OAuthClientTokenDialog extends EntityContextAdapterDialog {
		
	/**
	 * Both long constructors take the title key directly, while the short ones pass
	 * "OAUTH_CLIENT_TOKEN_STORE_DIALOG_TITLE".
	 */
	public OAuthClientTokenDialog(Shell parentShell, Manager manager, Entity e, String title) {
		super(parentShell, title, manager, e);
	}
	public OAuthClientTokenDialog(Shell parentShell, Manager manager, EntityType type, ESPK parentKey, String title) {
		super(parentShell, title, manager, type, parentKey);
	}
	public OAuthClientTokenDialog(Shell parentShell, Manager manager, Entity e) {
		this(parentShell, manager, e, "OAUTH_CLIENT_TOKEN_STORE_DIALOG_TITLE");
	}
	public OAuthClientTokenDialog(Shell parentShell, Manager manager, EntityType type, ESPK parentKey) {
		this(parentShell, manager, type, parentKey, "OAUTH_CLIENT_TOKEN_STORE_DIALOG_TITLE");
	}

	@Override
	public String getHelpID() {
		return "com.fenlefen.rcp.policystudio.oauth.help.oauth_token_help";
	}

    @Override
    protected Control createDialogArea(Composite parent) {

        //Set a default purge time of 7 days, but only if it's a new instance:
        if (!isEdit(getEntity())) {
            // The default is written to the entity before super.createDialogArea builds the form,
            // so the purge field opens showing 604800 seconds (60 × 60 × 24 × 7, that is seven
            // days). Edited entities keep their stored value.
            try {
                getEntity().setLongField("purge", 60L * 60 * 24 * 7);
            } catch (EntityStoreException e) {
                // A failure to set the default is only traced, and the dialog still opens.
                Trace.error("Could not set the long field purge to no " + (60 * 60 * 24 * 7) + " default", e);
            }
        }
        return super.createDialogArea(parent);
    }

    @Override
    protected String getFlavor() {
        return "oauthclienttoken.xml";
    }

    @Override
    public boolean performFinish(Entity entity) {

        if (!super.performFinish(entity))
            return false;

        RadioGroupAttribute cacheAttrChosen = (RadioGroupAttribute) getAttribute("type");
        // The radio value is parsed as an integer, so a value such as "2" selects case 2 below. A
        // non-numeric value would make Integer.valueOf throw NumberFormatException.
        int cacheTypeChosen = Integer.valueOf(cacheAttrChosen.getCurrentValue().getData()).intValue();

        // Type 1 needs a cache reference, type 2 needs a database connection reference, type 3
        // needs nothing, and 0 or any other number needs a purge time.
        switch (cacheTypeChosen) {
            case 1:
                ESPKReferenceSummaryAttribute cacheAttr = (ESPKReferenceSummaryAttribute) getAttribute("cache");
                return (cacheAttr.hasValue()) ? true : MsgBox.showError(___2("CACHE_NO_VALUE"));
            case 2:
                ESPKReferenceSummaryAttribute attr = (ESPKReferenceSummaryAttribute) getAttribute("database");
                return (attr.hasValue()) ? true : MsgBox.showError(___2("DB_CONN_NO_VALUE"));
            // Type 3 has no required attribute, so it always finishes.
            case 3:
                return true;
            // Unknown type numbers fall through to the same purge time check as type 0.
            case 0:
            default:
                NumberAttribute purgeTime = (NumberAttribute) getAttribute("purge");// Based on chosen
                // option - attr with a
                // certain name may be null
                return (purgeTime.hasValue()) ? true : MsgBox.showError(___2("PURGE_TIME_NOT_SET"));
        }

    }
}
