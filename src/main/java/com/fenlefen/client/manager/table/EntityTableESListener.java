package com.fenlefen.client.manager.table;

import com.fenlefen.es.ESChangeListenerAdapter;
import com.fenlefen.es.ESPK;
import com.fenlefen.es.Entity;
import com.fenlefen.trace.Trace;

/**
 * Forwards entity store change events for one key to an EntityChildrenTable. A listener on a
 * parent key handles child added, updated and deleted events, while one built with ignoreChildren,
 * as used for each row, reacts only to its own entity being updated or deleted. Each handler skips
 * the table once its widget is disposed.
 */
public class EntityTableESListener extends ESChangeListenerAdapter
{
   EntityChildrenTable table = null;
   ESPK key = null;
   boolean ignoreChildren = false;

   public EntityTableESListener(EntityChildrenTable table, ESPK key){
      this.table = table;
      this.key = key;
   }

   public EntityTableESListener(EntityChildrenTable table, ESPK key, boolean ignoreChildren){
      this(table, key);
      this.ignoreChildren = ignoreChildren;
   }

   /**
    * removeAllListeners deregisters under this key, so it must match the key used at registration.
    */
   public ESPK getPK() { return key; }

   public void entityUpdated(Entity entity){
      Trace.debug("The entity " + entity.getPK() + 
         " has been updated " + " better refresh the table");
      if (!table.getTable().isDisposed())
         table.updateEntity(entity);
   }

   public void entityDeleted(ESPK entityPK){
      Trace.debug("The entity " + entityPK + " has been deleted " + 
         " better refresh the table");
      if (!table.getTable().isDisposed())
         table.removeEntity(entityPK);
   }

   public void childAdded(Entity entity) {
      if (ignoreChildren) return;

      Trace.debug("The entity " + entity.getPK() + 
         " has been added " + " better refresh the table");
      if (!table.getTable().isDisposed())
         table.addEntity(entity);
   }
   
   public void childUpdated(Entity entity) {
      if (ignoreChildren) return;

      Trace.debug("The entity " + entity.getPK() + 
         " has been updated " + " better refresh the table");
      // An update to a child not yet shown adds it through addEntity; for a child already listed,
      // addEntity finds it and does nothing, and the table's filters are not applied on this path.
      if (!table.getTable().isDisposed())
         table.addEntity(entity);
   }

   public void childDeleted(ESPK parentPK, ESPK childPK) {
      if (ignoreChildren) return;

      Trace.debug("The child entity " + childPK + " has been deleted " + 
         "from the parent " + parentPK + " better refresh the" +
         " table");
      if (!table.getTable().isDisposed())
         table.removeEntity(childPK);
   }
}
