/*
 * Menu action that opens a dialog to create a new distributed cache under the entity it was built
 * for. The action looks up the DistributedCache type in the store before opening a
 * DistributedCacheDialog.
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

public class DistributedCacheAddAction extends ManagerEntityAction{

	public DistributedCacheAddAction(Manager m, EntityStore es, Entity e){
		super(m,es,e,"CACHE_ADD_MENU_DISTRIBUTED");
	}

	protected void runAction(){

		try{
			// The selected entity's key is passed as the parent key, so the new cache is created
			// under it. If the type lookup fails, the error is traced and no dialog opens.
			EntityType groupType = store.getTypeForName("DistributedCache");
			EntityDialog dlg = new DistributedCacheDialog(Display.getCurrent().getActiveShell(), manager, groupType, entity.getPK());
			dlg.open();
		}catch(EntityStoreException exp){
			Trace.error(exp);
		}
	}
	
}
