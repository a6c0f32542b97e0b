package com.fenlefen.client.manager.commands;

import com.fenlefen.es.ESPK;
import com.fenlefen.es.Entity;
import com.fenlefen.es.KeyHolder;

/**
 * KeyHolder that supplies the key of a given entity.
 * 
 *
 */
public class EntityKeyHolder
    implements KeyHolder
{
  /**
   * getPK throws NullPointerException if this was built with a null entity.
   */
  private Entity entity = null;
  
  public EntityKeyHolder(Entity entity) {
    this.entity = entity;
  }
  
  public ESPK getPK() {
    return entity.getPK();
  }
}
