/*
 * Menu action that opens an existing distributed cache in a DistributedCacheDialog. The action
 * stays enabled at all times, and its label switches between edit and view depending on read-only
 * state.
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

public class DistributedCacheEditAction extends ManagerEntityAction{

	public DistributedCacheEditAction(Manager m, EntityStore es, Entity e){
		super(m,es,e,"EDIT_CACHING_SETTINGS");
		// Sets the edit label at construction. getText below replaces it with the view label when
		// the action is read-only.
		this.setText(GlobalResources.BUTTON_EDIT);
	}


	/**
	 * Enabled even in read-only mode, so the dialog can still be opened to view the settings.
	 */
	public boolean isEnabled(){
	
		return true;
	}
	
	public String getText(){
		return isReadOnly() ? GlobalResources.BUTTON_VIEW:GlobalResources.BUTTON_EDIT;
	}

	protected void runAction(){
			
			// If the parent entity lookup throws a store exception, the error is traced and the
			// dialog is not opened.
			try{
				store.getEntity(entity.getParentPK());
				
				EntityDialog dlg = new DistributedCacheDialog(Display.getCurrent().getActiveShell(), manager, entity);
				dlg.open();
			}catch(EntityStoreException exp){
				Trace.error(exp);
			}
		}
}
