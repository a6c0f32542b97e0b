/*
 * Adds an entity under a parent whose key is read from a KeyHolder only when execute runs, and
 * keeps the new key so undo can delete it and later commands can read it through getPK. Undo does
 * nothing until an execute has succeeded; a failed delete is logged, with the referring keys
 * listed when the store message contains "referred", and rethrown as CommandFailureException.
 */
package com.fenlefen.client.manager.commands;

import com.fenlefen.es.ESPK;
import com.fenlefen.es.Entity;
import com.fenlefen.es.EntityStoreException;
import com.fenlefen.es.KeyHolder;
import com.fenlefen.trace.Trace;

import java.util.Iterator;

public class AddFilterCommand extends EntityStoreCommand implements KeyHolder {

	KeyHolder parentKeyHolder = null;
	Entity entity = null;
	ESPK key = null;
	
	public AddFilterCommand(KeyHolder argParent, Entity argEntity) {
		parentKeyHolder = argParent;
		entity = argEntity;
	}

	public void execute() {

		try{
			// The parent key is resolved here rather than in the constructor, so a holder whose
			// key is only set when an earlier command runs, such as an AddEntityCommand, can serve
			// as the parent.
			ESPK parentKey = parentKeyHolder.getPK();
			key = store.addEntity(parentKey, entity);
			Trace.debug("Added the filter with key " + key );
		}
		catch (EntityStoreException exp){
			Trace.error("Problem when adding the filter in AddFilterCommand: " + exp.getMessage());
			Trace.debug(exp);
			throw new CommandFailureException(exp);
		}

	}

	public void undo() {

		// A null key means execute has not run or the add failed, so there is nothing to delete.
		if(key == null) return;

		try{
			store.deleteEntity(key);
			Trace.debug("Deleted the entity with key " + key);
		}
		catch (EntityStoreException exp){
			Trace.error("Problem when adding the deleting the entity with key '" + key + "' in AddFilterCommand:" + exp.getMessage());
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
				Trace.error("Problem when deleting the item '" + key + "'. The item is referenced by" + offending + ".");
			}
			Trace.debug(exp);
			throw new CommandFailureException(exp);
		}

	}

	public ESPK getPK() {
		return key;
	}

	public String toString(){
		// This asks the holder at call time, so the text shows the parent key current when it is
		// printed.
		return	"Adding the filter " + entity + " to the item " + parentKeyHolder.getPK();
	}

}
