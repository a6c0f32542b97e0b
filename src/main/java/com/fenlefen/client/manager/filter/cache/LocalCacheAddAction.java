/*
 * Menu action that opens a dialog to create a new local cache under the entity it was built for.
 * The new entity has the store's "Cache" type and is edited in a LocalCacheDialog.
 */
package com.fenlefen.client.manager.filter.cache;

import com.fenlefen.client.manager.EntityDialog;
import com.fenlefen.client.manager.Manager;
import com.fenlefen.client.manager.actions.ManagerEntityAction;
import com.fenlefen.es.Entity;
import com.fenlefen.es.EntityStore;
import com.fenlefen.es.EntityStoreException;
import com.fenlefen.es.EntityType;
import com.fenlefen.trace.Trace;

import org.eclipse.swt.widgets.Display;

public class LocalCacheAddAction extends ManagerEntityAction{

	public LocalCacheAddAction(Manager m, EntityStore es, Entity e){
		super(m,es,e,"CACHE_ADD_MENU_LOCAL");
	}

	protected void runAction(){

		try{
			// The selected entity's key becomes the parent key of the new cache. If the store
			// lookup fails, the error is traced and nothing opens.
			EntityType groupType = store.getTypeForName("Cache");
			EntityDialog dlg = new LocalCacheDialog(Display.getCurrent().getActiveShell(), manager, groupType, entity.getPK());
			dlg.open();
		}catch(EntityStoreException exp){
			Trace.error(exp);
		}
	}
	
}
