package com.fenlefen.client.manager.commands;

import com.fenlefen.client.manager.tree.ParentTreeItem;
import com.fenlefen.es.ESPK;
import com.fenlefen.es.Entity;
import com.fenlefen.es.EntityStoreException;
import com.fenlefen.es.KeyHolder;
import com.fenlefen.trace.Trace;

import java.util.List;

/**
 * Command for deleting all the children of an entity.
 */
public class DeleteAllChildrenCommand extends EntityStoreCommand implements KeyHolder {

	private KeyHolder keyHolder;
	private ParentTreeItem item;
	
	/**
	* Creates a command to delete all children of an entity.
	* @param argPK the pk of the entity whose children should be deleted
	*/
	public DeleteAllChildrenCommand(ESPK argPK) {
		this(new KeyHolderBase(argPK));
	}
	/**
	* Creates a command to delete all children of an entity.
	* @param argKeyHolder the KeyHolder of the entity whose children should be deleted
	*/
	public DeleteAllChildrenCommand(KeyHolder argKeyHolder){
		// The key must be known at construction, so a holder whose key is still unset is refused.
		if(argKeyHolder == null || argKeyHolder.getPK() == null) throw new IllegalArgumentException("Invalid key");
		keyHolder = argKeyHolder;
	}
	
	public void execute(){
		//Save a copy of the current item in its entirety so that
		//we can add it back in if we undo this command
		try {
			Entity entity = store.getEntity(this.getPK());
			// The whole subtree is captured before deleting so undo can rebuild it.
			this.item  = new ParentTreeItem(store, entity, null);
		
			List children = item.getReverseOrderingOfChildren();
			if(children.size() > 0){
				Trace.debug("Removing " + children);
			}
			// Children are deleted in reverse order.
			for(int i=0; i < children.size(); i++){
				ParentTreeItem child = (ParentTreeItem)children.get(i);
				Entity childEntity = child.getEntity();
				store.deleteEntity(childEntity.getPK());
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
	 * Each copy keeps its key and is added under its re-created parent, so grandchildren get
	 * their original keys back.
	 */
	private void addChildren(ParentTreeItem item, ESPK keyToUse) throws EntityStoreException {
		for(int i=0; i < item.getChildCount(); i++){
			ParentTreeItem child = item.getChildAt(i);
			Entity childEntity = child.getEntity();
			Entity copy = childEntity.cloneEntity();
			ESPK key = store.addEntity(keyToUse,copy);
			
			addChildren(child,key);
		}
	}
	
	
	public ESPK getPK() {
		return keyHolder.getPK();
	}

}
