/*
 * Opens a DBConnectionDialog for the DbConnection type, parented to the key of the action's
 * entity. An EntityStoreException from the type lookup is only traced.
 */
package com.fenlefen.client.manager.filter.db;

import com.fenlefen.client.manager.Manager;
import com.fenlefen.client.manager.actions.ManagerEntityAction;
import com.fenlefen.client.manager.commands.EntityKeyHolder;
import com.fenlefen.es.Entity;
import com.fenlefen.es.EntityStore;
import com.fenlefen.es.EntityStoreException;
import com.fenlefen.es.EntityType;
import com.fenlefen.trace.Trace;

import org.eclipse.swt.widgets.Display;

/**
 *  those occasions when you need to simply create a connection 
 */
public class AddDbConnectionAction extends ManagerEntityAction {
	
	public AddDbConnectionAction(Manager m, EntityStore es, Entity e) {
		super(m, es, e, "ADD_DB_CONNECTION_ACTION");
	}
	
	protected void runAction() {	
		try{
			EntityType type = store.getTypeForName("DbConnection");	
			
			
			EntityKeyHolder holder = new EntityKeyHolder(entity);
			
			DBConnectionDialog dlg = new DBConnectionDialog(
					Display.getCurrent().getActiveShell(), manager, type, holder.getPK());	
			dlg.open();
		}catch(EntityStoreException exp) {
			Trace.error(exp);
		}		
	} 

}
