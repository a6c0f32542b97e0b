/*
 * Fills a drop-down combo with the distinct values of the refName attribute across all entities of
 * type src in every connected entity store. Items are loaded once, in the constructor. A TreeSet
 * sorts the names and drops duplicates, so a name present in two stores appears once. A store that
 * does not know the type is skipped silently; other store errors are traced and loading moves on
 * to the next store.
 */
package com.fenlefen.client.manager.attr;

import com.fenlefen.client.manager.Manager;
import com.fenlefen.client.manager.ManagerEntityStore;
import com.fenlefen.es.Entity;
import com.fenlefen.es.EntityStoreException;
import com.fenlefen.es.UnknownTypeException;
import com.fenlefen.trace.Trace;

import java.util.Set;
import java.util.TreeSet;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;

/**
 *  Creates a ComboAttribute which lists all Entity's name values.
 *  For instance listing all Backend Entity's name values. 
 */
public class ReferenceListAttribute extends ComboAttribute
{
  String src = "";
  String refName = "";
  
  public ReferenceListAttribute(final String name, Composite parent, Manager manager, String src, String refName)
  {
    super(name, parent, SWT.DROP_DOWN, true);
    
    this.src = src;
    this.refName = refName;
    
    getData(manager);
  }
  
  private void getData(Manager manager)
  {
    Set<String> refList = new TreeSet<String>();

    for (ManagerEntityStore mes : manager.getAllConnectedEntityStores())
    {
      try
      {
        for(Entity en : mes.skf.getEntities(src))
        { 
          refList.add( en.getStringValue(refName));
        }
      }
      catch(UnknownTypeException e)
      {
        // entity type is not known in this store
      }
      catch(EntityStoreException ese)
      {
        Trace.error("Problem initializing ReferenceListAttribute", ese);
      }
    }
    
    setItems(refList);
  }
}
