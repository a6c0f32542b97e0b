/*
 * Removes one named field from an entity and saves the entity; undo restores the removed field.
 * With a KeyHolder the entity and field are looked up on the first execute. With an Entity the
 * field is captured at construction. Undo does nothing until entity and field are both set.
 */
package com.fenlefen.client.manager.commands;

import com.fenlefen.es.ESPK;
import com.fenlefen.es.Entity;
import com.fenlefen.es.EntityStoreException;
import com.fenlefen.es.Field;
import com.fenlefen.es.KeyHolder;
import com.fenlefen.trace.Trace;

/**
 * This Command implementation serves as a base Remove logic 
 * for more complex, derived classes.
 *
 */
public class RemoveFieldCommand extends EntityStoreCommand
implements KeyHolder
{
  KeyHolder keyHolder = null;
  Entity    entity    = null;
  Field     field     = null;
  String    name      = null;

  public RemoveFieldCommand(KeyHolder keyHolderID, String name)
  throws EntityStoreException
  {
    this.name      = name;
    this.keyHolder = keyHolderID;
  }

  /**
   * The field is captured now, so execute removes the field the entity held at construction. If no
   * such field exists, field is null and execute changes nothing.
   */
  public RemoveFieldCommand(Entity deleteEntity, String name) 
  throws EntityStoreException 
  {
    this.name = name;
    this.entity = deleteEntity;
    this.field  = deleteEntity.getField(name);
  }

  public void execute() 
  {
    try {
      //Only a key was given, so look up the entity and its field
      if (entity == null) {
        // The lookup happens only while entity is null. Later executes reuse the entity and field
        // found the first time.
        entity = store.getEntity(keyHolder.getPK());    
	      field  = entity.getField(name);
      }
      
      Trace.debug("The field to be removed is " + field);

      // With no field there is no store update, and undo also returns early.
      if (field == null) return;
      
      Trace.debug("Removing the field " + field.getName() +" from the entity in execute of "+
                  "RemoveFieldCommand: " + entity);
                  
      entity.removeField(field.getName());
    
      store.updateEntity(entity);
    } catch(EntityStoreException exp) {
      Trace.error("Problem when removing the field " +  name +" for the entity '" + getPK() + "' in RemoveFieldCommand.execute: " + exp.getMessage());
      Trace.debug(exp);
    
      throw new CommandFailureException(exp);
    }
  }

  public String toString() 
  {
    ESPK key = null;
    
    if (entity != null) {
      key = entity.getPK(); 
    } else if (keyHolder != null) {
      key = keyHolder.getPK();
    }
    
    if (field != null) {
      return "Removing the field "+field.getName()+" from the entity '"+key+"";
    } else {
      return "Removing null field from entity: "+key;
    }
  }

  public void undo() 
  {
    if (entity == null) return;
    if (field == null)  return;
    
    try {
      // Undo restores the captured Field on the in-memory entity without reloading it from the
      // store.
      this.entity.setField(field);
            
      store.updateEntity(entity);
      
      Trace.debug("Updated the entity in undo of RemoveFieldCommand: " + entity);
    } catch(EntityStoreException exp) {
      Trace.error("Problem when updating the entity '" + getPK() + "' in RemoveFieldCommand.undo: " + exp.getMessage());
      Trace.debug(exp);
        
      throw new CommandFailureException(exp);
    }
  }

  /**
   * The entity's key wins over the holder's key; the result is null only when neither is set.
   */
  public ESPK getPK() 
  {
    if (entity != null) {
      return entity.getPK();
    } else if (keyHolder != null) {
      return keyHolder.getPK();
    }
    
    return null;
  }
}
