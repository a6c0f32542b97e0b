package com.fenlefen.client.manager.commands;

import com.fenlefen.client.manager.tree.ParentTreeItem;
import com.fenlefen.es.ESPK;
import com.fenlefen.es.Entity;
import com.fenlefen.es.EntityStoreException;
import com.fenlefen.es.EntityType;
import com.fenlefen.es.KeyHolder;
import com.fenlefen.trace.Trace;

import java.util.List;

/**
 * Command for deleting all the children of an 
 * entity of a specific type only
 */
public class DeleteAllChildrenOfTypeCommand extends EntityStoreCommand implements KeyHolder {

	private KeyHolder keyHolder;
	private EntityType type;
	private ParentTreeItem item;
	
	/**
	* Creates a command to delete all children of an entity of the specified type only
	* @param argPK the pk of the entity whose children should be deleted
	* @param argType the type in question
	*/
	public DeleteAllChildrenOfTypeCommand(ESPK argPK, String argType) {
		this(new KeyHolderBase(argPK), argType);
	}
	/**
	* Creates a command to delete all children of an entity of the specified type only
	* @param argKeyHolder the pk of the entity whose children should be deleted
	* @param argType the type in question
	*/
	public DeleteAllChildrenOfTypeCommand(KeyHolder argKeyHolder, String argType){
		// The type is resolved from the store now; if lookup fails, type stays null and no child
		// matches.
		if(argKeyHolder == null || argKeyHolder.getPK() == null) throw new IllegalArgumentException("Invalid key");
		keyHolder = argKeyHolder;
		try{
			// This uses store inside the constructor, so the store must already be available when
			// the command is built.
			this.type = store.getTypeForName(argType);
		} catch(EntityStoreException exp){
			Trace.error("Problem getting type for name " + argType);
			Trace.debug(exp);
		}
	}
	
	public void execute(){
		//Save a copy of the current item in its entirety so that
		//we can add it back in if we undo this command
		try {
			Entity entity = store.getEntity(this.getPK());
			this.item  = new ParentTreeItem(store, entity, null);
		
			List children = item.getReverseOrderingOfChildren();
			if(children.size() > 0){
				Trace.debug("Removing " + children);
			}
			for(int i=0; i < children.size(); i++){
				ParentTreeItem child = (ParentTreeItem)children.get(i);
				Entity childEntity = child.getEntity();
				// Only direct children of the type are deleted, with their subtrees; other
				// children are left in place.
				if(((Object)childEntity.getType()).equals(type)){
					store.deleteEntity(childEntity.getPK());
				}
			}
		} catch(EntityStoreException exp){
			Trace.error("There was a problem creating in the delete all command: " + exp.getMessage());
			Trace.debug(exp);
			throw new CommandFailureException(exp);
		}
	}
	
	public void undo(){
		//For each of the children in the saved item, go back and recreate each one as we go
		ESPK pk = this.getPK();
		if(pk == null || this.item == null){
			//Nothing to do on undo, return
			return;
		}

		try {
			addChildren(this.item, pk);
		} catch(EntityStoreException exp){
			Trace.error("Problem when undoing the delete all command: " + exp.getMessage());
			Trace.error(exp);

			
			throw new CommandFailureException(exp);
		}
		
	}
	
	
	
	/**
	 * Only children of the type are re-created, matching what execute removed; a matching child's
	 * whole subtree is rebuilt, whatever the types of its descendants.
	 */
	private void addChildren(ParentTreeItem item, ESPK keyToUse) throws EntityStoreException {
		for(int i=0; i < item.getChildCount(); i++){
			ParentTreeItem child = item.getChildAt(i);
			Entity childEntity = child.getEntity();
			if(((Object)childEntity.getType()).equals(type)){				
				Entity copy = childEntity.cloneEntity();
				ESPK key = store.addEntity(keyToUse,copy);
			
				addAllChildren(child,key);
			}
		}
	}

	private void addAllChildren(ParentTreeItem item, ESPK keyToUse) throws EntityStoreException {
		for(int i=0; i < item.getChildCount(); i++){
			ParentTreeItem child = item.getChildAt(i);
			ESPK key = store.addEntity(keyToUse, child.getEntity().cloneEntity());
			addAllChildren(child, key);
		}
	}
	
	
	public ESPK getPK() {
		return keyHolder.getPK();
	}

}
