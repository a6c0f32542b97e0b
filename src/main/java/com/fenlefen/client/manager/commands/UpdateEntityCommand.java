/*
 * Writes an already modified entity back to the store on execute and exposes that entity's key, so
 * it can act as a key holder for other commands; undo leaves the store as it is.
 */
package com.fenlefen.client.manager.commands;

import com.fenlefen.es.ESPK;
import com.fenlefen.es.Entity;
import com.fenlefen.es.EntityStoreException;
import com.fenlefen.es.KeyHolder;
import com.fenlefen.trace.Trace;

public class UpdateEntityCommand extends EntityStoreCommand implements KeyHolder {
  private Entity entity;
  
  public UpdateEntityCommand (Entity entity) throws EntityStoreException  {
    this.entity = entity;
  }  
  
  public void execute() {
    try {      
      // A null entity makes execute do nothing rather than fail.
      if (entity == null) {
        return;
      }
      Trace.debug("About to update the entity in execute of UpdateEntityCommand: " + entity);
      store.updateEntity(entity);
      Trace.debug("Updated the entity in execute of UpdateEntityCommand: " + entity);
    }
    catch (EntityStoreException exp) {
      Trace.error("Problem when updating the entity \'" + entity.getPK() + 
          "\' in UpdateEntityCommand.execute: " + exp.getMessage());
      Trace.debug(exp);
      throw new CommandFailureException(exp);
    }
  }
  
  public void undo() {
    //Nothing to undo
  }
  
  /**
   * Needs a non-null entity, unlike execute.
   */
  public ESPK getPK() {
    return entity.getPK();
  }
}
