/*
 * Points an entity's successNode reference at another key and restores the earlier target on undo.
 * Both entities are given as KeyHolders and are resolved only when the command runs. Execute saves
 * the previous reference in oldRef and undo writes it back, so undo depends on execute having run
 * first.
 */
package com.fenlefen.client.manager.commands;

import com.fenlefen.es.ESPK;
import com.fenlefen.es.Entity;
import com.fenlefen.es.EntityStoreException;
import com.fenlefen.es.KeyHolder;
import com.fenlefen.trace.Trace;

/**
 * This command is used to set the successNode reference field to some
 * node.
 *
 */

public class SetNextCommand extends EntityStoreCommand
{
  KeyHolder   id         = null;
  KeyHolder   keyHolder  = null;
  private ESPK oldRef;

  public SetNextCommand(KeyHolder id, KeyHolder keyHolderID)
  throws EntityStoreException 
  {
    this.id        = id;
    this.keyHolder = keyHolderID;
  }
  
  /**
   * Execute and undo both read the field name from here, so overriding it changes the target of
   * both.
   */
  public String getFieldName() {
     return "successNode";
  }
  
  public void execute() 
  {
    try {
      Entity parent = store.getEntity(id.getPK());

      // The old reference must be read before it is overwritten. If undo runs without execute,
      // oldRef is still null and null is what gets written back.
      oldRef = parent.getReferenceValue(getFieldName());
      parent.setReferenceField(getFieldName(), keyHolder.getPK());
            
      store.updateEntity(parent);
         
      Trace.debug("Updated the entity in execute of SetNextCommand: " + parent);
    } catch(EntityStoreException exp) {
      Trace.error("Problem when updating the entity '" + id.getPK() + "' in SetNextCommand.execute: " + exp.getMessage());
      Trace.debug(exp);
            
      throw new CommandFailureException(exp);
    }
  }

  public String toString() 
  {
    return "Setting successNode on the entity '"+id.getPK()+" with: next="+keyHolder.getPK();
  }

  public void undo() 
  {
    // Without a key holder there is no entity to restore.
    if (id == null) return;

    try {
      Trace.debug("Getting the " + getFieldName() + " reference from the entity " + id.getPK());
      
      // The entity is fetched again, so undo works on the store's current copy rather than the one
      // execute changed.
      Entity parent = store.getEntity(this.id.getPK());
      
      parent.setReferenceField(getFieldName(), this.oldRef);
            
      store.updateEntity(parent);
      
      Trace.debug("Updated the entity in undo of SetNextCommand: " + id.getPK());
    } catch(Exception exp) {
      Trace.error("Problem when undoing the set of the next: '" + id.getPK() + "' in SetNextCommand.undo: " + exp.getMessage());
      Trace.debug(exp);
    
      throw new CommandFailureException(exp);
    }
  }
}
