package com.fenlefen.client.manager.commands;

import com.fenlefen.client.manager.Capabilities;
import com.fenlefen.client.manager.Manager;
import com.fenlefen.client.manager.util.MsgBox;
import com.fenlefen.es.ESPK;
import com.fenlefen.es.Entity;
import com.fenlefen.es.EntityStoreException;
import com.fenlefen.es.KeyHolder;
import com.fenlefen.trace.Trace;

public class DeleteEntityCommand extends EntityStoreCommand implements KeyHolder
{
	private ESPK espk;
	private Entity entity;

	/**
	 * Creates a command to delete the entity with the given key
	 */
	public DeleteEntityCommand(ESPK argPK) 
	{
		espk = argPK;
	}

	public ESPK getPK() 
	{
		return espk;
	}

	public void execute()
	{	
		try
		{
			Trace.debug("In execute of the DeleteEntityCmd");
			// The entity is loaded before deleting so undo can re-create it.
			entity = store.getEntity(espk);

			// prevent the deletion if this entity is environmentalized
			try 
			{
				final Manager manager = Manager.getInstance();

				// Deletion is refused, with a message shown to the user, when environment settings
				// refer to this entity; execute then returns normally without deleting.
				if (Capabilities.doesEnvironmentalization(manager.getSelectedEntityStore())
						&& manager.getEnvironmentSettings().findEnvironmentalizedEntity(entity) != null)
				{
					String name = entity.containsKey("name") ? entity.getStringValue("name") : "entity";
										
					MsgBox.showError(manager.___3("ENV_SETTINGS_ENTITY_DELETE_MSG", name));

					return;
				}
			}
			catch (RuntimeException ese) { Trace.error(ese); }

			store.deleteEntity(espk);
		
			Trace.debug("Deleted the entity with key " + espk);
		}
		catch(EntityStoreException exp)
		{
			Trace.error("Problem when deleting the entity '" + espk + "' in " + "RemoveEntityCommand:" + exp.getMessage());
			Trace.debug(exp);
			throw new CommandFailureException(exp);
		}
	}

	public void undo()
	{
		if(entity == null) return;

		//Create a new instance of this object and add it back in under the same parent
		ESPK parentPK = entity.getParentPK();
		// The copy keeps its key, which the store gives back, so commands holding it still match.
		Entity copy = entity.cloneEntity();
		try{
			espk = store.addEntity(parentPK,copy);
			Trace.debug("Added the entity with key " + espk);

		} catch(EntityStoreException exp){
			Trace.error("Problem when re-adding the entity '" + copy + "' under parent " + parentPK + " in DeleteEntityCommand:" + exp.getMessage());
			Trace.debug(exp);
			throw new CommandFailureException(exp);
	   
		}
	}

}
