/*
 * A menu action that opens the local cache dialog for its entity, with the label reading view or
 * edit depending on whether the action is read-only.
 */
package com.fenlefen.client.manager.filter.cache;

import com.fenlefen.client.manager.EntityDialog;
import com.fenlefen.client.manager.GlobalResources;
import com.fenlefen.client.manager.Manager;
import com.fenlefen.client.manager.actions.ManagerEntityAction;
import com.fenlefen.es.Entity;
import com.fenlefen.es.EntityStore;
import com.fenlefen.es.EntityStoreException;
import com.fenlefen.trace.Trace;

import org.eclipse.swt.widgets.Display;

public class LocalCacheEditAction extends ManagerEntityAction {
	public LocalCacheEditAction(Manager manger, EntityStore s, Entity e) {
		super(manger, s, e, "EDIT_CACHING_SETTINGS");
        setText(GlobalResources.BUTTON_EDIT);
	}
	
	/**
	 * Enabled in every state, whether read-only or not.
	 */
	public boolean isEnabled() {
		return true;
	}
	
	public String getText() {
		return (isReadOnly())?___2("VIEW_CACHING_SETTINGS"):___2("EDIT_CACHING_SETTINGS");
	}
	
	protected void runAction() {
		try {
	        // The returned parent is not used. If this call throws EntityStoreException, the
	        // dialog is not opened and the exception goes to Trace.error instead.
	        store.getEntity(entity.getParentPK());
   			EntityDialog dlg = new LocalCacheDialog(Display.getCurrent().getActiveShell(), manager, entity);
   			 dlg.open();	
		} catch (EntityStoreException exp) {
			Trace.error(exp);
		}
	}
}
