/*
 * Opens the connection dialog on an existing entity. The action is always enabled, and its label
 * is View for read-only use and Edit otherwise. Before opening, it fetches the entity's parent
 * from the store without keeping the result. A store error from that call is rethrown as
 * CommandFailureException.
 */
package com.fenlefen.client.manager.filter.db;

import com.fenlefen.client.manager.GlobalResources;
import com.fenlefen.client.manager.Manager;
import com.fenlefen.client.manager.actions.ManagerEntityAction;
import com.fenlefen.client.manager.commands.CommandFailureException;
import com.fenlefen.es.Entity;
import com.fenlefen.es.EntityStore;
import com.fenlefen.es.EntityStoreException;

public class EditDbConnectionAction extends ManagerEntityAction 
{
	public EditDbConnectionAction(Manager m, EntityStore es, Entity e ) 
	{	super(m,es,e,null);	}

	public boolean isEnabled() 
	{	return true; }

	public String getText() 
	{	
		if( isReadOnly() ) 
			return GlobalResources.BUTTON_VIEW; 
			return GlobalResources.BUTTON_EDIT; 
	}

	@Override
	protected void runAction() 
	{
		try {
			store.getEntity(entity.getParentPK());
			DBConnectionDialog dlg = new DBConnectionDialog(getShell(), manager, entity);
			dlg.open();			
		} 
		catch ( EntityStoreException ese ) { throw new CommandFailureException(ese); }
	}

}
