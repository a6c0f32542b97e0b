package com.fenlefen.client.manager.commands;

import com.fenlefen.es.ESPK;
import com.fenlefen.es.Entity;
import com.fenlefen.es.EntityStoreException;
import com.fenlefen.es.EntityType;
import com.fenlefen.es.KeyHolder;
import com.fenlefen.trace.Trace;

import java.util.Enumeration;
import java.util.Iterator;
import java.util.Properties;

/**
 * AddEntityCommand is a command for adding an instance of an entity to an existing entity
 */
public class AddEntityCommand extends EntityStoreCommand implements KeyHolder, IAddEntityCommand{

	/**
	 * Either parentId or keyHolder supplies the parent; either entity or type plus props supplies
	 * the new entity.
	 */
	ESPK parentId = null;
	Entity entity = null;
	EntityType type = null;
	Properties props = null;
	ESPK key = null;				// Holds the PK of the added entity
	KeyHolder keyHolder = null;
	
	/** <p>Construct an AddEntityCommand, with the entity store information.</p> 
	 *	@param argParentId	The ESPK of the existing entity to add to
	 *	@param argEntity The Entity to be added
	 */
	public AddEntityCommand(ESPK argParentId, Entity argEntity){
		parentId = argParentId;
		entity = argEntity;
	}

	/** <p>Construct an AddEntityCommand, with the entity store information.</p>
	 *	@param argParent Holds the PK of the existing entity to add to
	 *	@param argEntity The Entity to be added
	 */
	public AddEntityCommand(KeyHolder argParent, Entity argEntity){
		keyHolder = argParent;
		entity = argEntity;
	}

	

	/**
	 * Construct an AddEntityCommand object
	 *
	 * @param argParentId the ESPK for the existing entity to add to
	 * @param argType the type of the entity
	 * @param argProps the properties used to create the entity to be created
	 * @see Entity
	 */
	public AddEntityCommand(ESPK argParentId, EntityType argType, Properties argProps){
		parentId = argParentId;
		type = argType;
		props = argProps;
	}

	/**
	 * Construct an AddEntityCommand object
	 *
	 * @param argKeyHolder holds the PK of the existing entity to add to
	 * @param argType the type of the entity
	 * @param argProps the properties used to create the entity to be created
	 */
	public AddEntityCommand(KeyHolder argKeyHolder, EntityType argType, Properties argProps){
		keyHolder = argKeyHolder;
		type = argType;
		props = argProps;
	}


	/**
	 *  Get Parent Entity
	 */
	public ESPK getParentId(){
		return parentId;
	}

	/**
	 *	Set Parent Entity
	 */
	public void setParentId(ESPK argParentId){
		parentId = argParentId;
	}

	/**
	 *	Get Added Entity
	 */

	public Entity getEntity(){
		return entity;
	}

	/**
	 *	Set Entity To Be Added
	 */
	public void setEntity(Entity argEntity){
		entity = argEntity;
	}

	/**
	 * Executes the command, adds the entity.
	 */
	public void execute(){
		try{
			// The entity is built from props only when none was given; every property becomes a
			// string field, and a name with no value gets "".
			if (entity == null && props != null) {
				entity = new Entity(type);
				Enumeration propNames = props.propertyNames();
				while (propNames.hasMoreElements()) {
					String propName = (String) propNames.nextElement();
					String propValue = props.getProperty(propName, "");
					entity.setStringField(propName, propValue);
				}
			}

			// A key holder wins over any stored parentId and is read only now, so a parent added
			// by an earlier command is already in the store.
			if (keyHolder != null) {
				parentId = keyHolder.getPK();
			}

			Trace.debug("Adding the entity " + entity + " to the parent " + parentId);
			// The returned key is kept for undo and getPK; if it stays null, undo does nothing.
			key = store.addEntity(parentId, entity);
		}
		catch(EntityStoreException exp){
			Trace.error("Problem when adding the entity in AddEntityCommand: " + exp.getMessage());
			Trace.debug(exp);
			throwsCommandFailureException(exp,"create",entity);
		}
	}

	/**
	 * Undoes this command by deleting the added entity.
	 */
	public void undo() {
		// Nothing was added (execute failed or was never run), so there is nothing to delete.
		if(key == null) return;

		try {
			// the stored entity carries its key, so redo adds it again under the same key
			Entity stored = store.getEntity(key);
			if (stored != null) {
				entity = stored;
			}
			//This could throw an exception, ie - object not in store for istance
			store.deleteEntity(key);
			Trace.debug("Deleted the entity with key " + key);
			// Clearing the key makes a second undo a no-op.
			key = null;
		}
		catch (EntityStoreException exp){
			Trace.error("Problem when adding the deleting the entity with key '" + key + "' in AddEntityCommand:" + exp.getMessage());
			//If we could not delete the item, determine why and report it
			if(exp.getMessage().indexOf("referred") != -1){
				//The object is referenced by other objects in the tree, so list them
				StringBuffer offending = new StringBuffer();
				offending.append(" Offending keys: ");
				Iterator itr = exp.getOffenders().iterator();
				while(itr.hasNext()){
					offending.append(itr.next());
					if(itr.hasNext()){
						offending.append(", ");
					}
				}
				Trace.error("Problem when deleting the item '" + key + "'. The item" + " is referenced by" + offending + ".");
			}
			Trace.debug(exp);
			throw new CommandFailureException(exp);
		}
	}


	public ESPK getPK() {
		return key;
	}

	public String toString(){
		return	"Adding the entity " + entity + " to the item " + parentId;
	}

}
