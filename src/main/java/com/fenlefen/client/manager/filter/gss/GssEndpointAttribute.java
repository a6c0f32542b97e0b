/*
 * Base for GSS endpoint combo attributes whose combo data is an entity primary key.
 * getMechanismOid follows that entity's "mechanismOid" reference to a second entity in the
 * selected store and returns its "oid" string, or null after tracing a store failure.
 */
package com.fenlefen.client.manager.filter.gss;

import com.fenlefen.client.manager.Manager;
import com.fenlefen.client.manager.attr.AddEditDeleteAttribute;
import com.fenlefen.es.ESPK;
import com.fenlefen.es.Entity;
import com.fenlefen.es.EntityStoreException;
import com.fenlefen.trace.Trace;

import org.eclipse.swt.widgets.Composite;

public abstract class GssEndpointAttribute extends AddEditDeleteAttribute 
{

  public GssEndpointAttribute(String name, Composite parent, Manager manager, String labelText, int style) 
  {
    super(name, parent, manager, labelText, style);
  }

  public String getMechanismOid()
  {
    try
    {
      // The cast requires ESPK combo data; any other type throws ClassCastException, which the
      // EntityStoreException handler does not catch.
      ESPK pk = (ESPK)combo.getData();
      Entity entity = getManager().getSelectedEntityStore().getEntity(pk);

      ESPK mechPk = entity.getReferenceValue("mechanismOid");
      Entity mechEntity = getManager().getSelectedEntityStore().getEntity(mechPk);
      return mechEntity.getStringValue("oid");
    }
    catch(EntityStoreException e)
    {
      Trace.error(e);
    }

    return null;
  }

}
