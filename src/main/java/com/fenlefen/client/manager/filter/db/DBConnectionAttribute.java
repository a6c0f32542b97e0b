/*
 * Provides the add, edit and delete behaviour for a database-connection field whose combo lists
 * the entities of type "DbConnection" under the "DbConnectionGroup" entity. Add opens a
 * DBConnectionDialog for a new child of that group, and edit opens one for the chosen entity.
 * Delete reads the selected key from the combo, runs a confirming DeleteEntityAction and, once the
 * entity is removed, reloads the combo from the store.
 */
package com.fenlefen.client.manager.filter.db;

import com.fenlefen.client.manager.ESUtil;
import com.fenlefen.client.manager.EntityDialog;
import com.fenlefen.client.manager.Manager;
import com.fenlefen.client.manager.actions.generic.DeleteEntityAction;
import com.fenlefen.client.manager.attr.AddEditDeleteAttribute;
import com.fenlefen.client.manager.commands.CommandFailureException;
import com.fenlefen.client.manager.util.MsgBox;
import com.fenlefen.es.ESPK;
import com.fenlefen.es.Entity;
import com.fenlefen.es.EntityStore;
import com.fenlefen.es.EntityStoreException;
import com.fenlefen.es.EntityType;
import com.fenlefen.es.KeyHolder;
import com.fenlefen.trace.Trace;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Shell;

@SuppressWarnings("serial")
public class DBConnectionAttribute extends AddEditDeleteAttribute 
{
	
    private static final String DB_CONNECTION_ERROR_TITLE = "DB_CONNECTION_ERROR_TITLE";    
    private static final String DB_CONNECTION_ERROR_DELETING = "DB_CONNECTION_ERROR_DELETING";    
    
	KeyHolder keyHolder = null;
	
	public DBConnectionAttribute( String type, Composite par, Manager m, String list, int flags, KeyHolder key) 
	{
		super(type, par, m, list, flags );	
		keyHolder = key;
	}

	/**
	 * Returns null, with an error trace and no dialog, when the group key cannot be found in the
	 * selected store; otherwise the new connection is created under that key.
	 */
	@Override
	public EntityDialog getAddDialog(Shell shell, EntityType childType)
	{
		ESPK parent = null;
		parent = ESUtil.getKey(getManager().getSelectedEntityStore(), getGroupType());
		if (parent == null) {
			Trace.error("Unable to load the key for "+getGroupType()+", will not be displaying dialog");
			return null;
		}
		
		//	Create a new DB connection
		return new DBConnectionDialog(shell, manager, childType, parent);
	
	}

	@Override
	public EntityDialog getEditDialog(Shell shell, Entity childEntity)
	{
//		 Edit an existing DB connection
		return new DBConnectionDialog(shell, getManager(), childEntity );
	}

    
	
	/**
	 * Does nothing when the combo holds no key or holds EntityStore.ES_NULL_PK.
	 */
	@Override
	public void delete()
	{
		Object l = combo.getData();
		try { 	
			if (l == null)
				return;
			
			ESPK  key = (ESPK)l;
			
			if (!key.equals(EntityStore.ES_NULL_PK)) {
				EntityStore store = manager.getSelectedEntityStore();
				Entity referer = getEntity();
				new DeleteEntityAction(manager, store, referer, key) {

					@Override
					protected void runAction() 
					{
	                    // The combo is refilled only when confirmAndDelete reports a deletion, so
	                    // a cancelled confirmation leaves the list as it was.
	                    boolean	deleted = confirmAndDelete();
						if (deleted) {
							try {
								DBConnectionAttribute.this.combo.setItems(manager, DBConnectionAttribute.this.getChildType());
							}
	                    	catch (EntityStoreException ese) {
                                	// The checked EntityStoreException is wrapped because
                                	// runAction cannot throw it.
                                	throw new CommandFailureException(ese);
                            }
						}
					}
				}.run();
			}
		} catch (Throwable t) { 
			Trace.error("Error while deleting the database connection: "+l);
       		Trace.debug(t);
			MsgBox.showError( getFormattedString(DB_CONNECTION_ERROR_DELETING, t.getMessage() ), getString(DB_CONNECTION_ERROR_TITLE));
		}
		
	}
	
	
	@Override
	public String getGroupType() 
	{
		return "DbConnectionGroup";
	}

	@Override
	public String getChildType() 
	{
		return "DbConnection";
	}

}
