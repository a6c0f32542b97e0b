/*
 * Text synopsis that displays an entity reference. setPK stores the key and writes into the
 * inherited text field one of three things: the environment expansion string, a label built from
 * the referenced entity's key values, or an error text. A format set through setReferenceFormat
 * must come before setPK to affect the label.
 */
package com.fenlefen.client.manager.attr;

import com.fenlefen.client.manager.Manager;
import com.fenlefen.es.ESPK;
import com.fenlefen.es.Entity;
import com.fenlefen.es.EntityStore;
import com.fenlefen.es.EntityStoreException;
import com.fenlefen.store.util.env.EnvExpandEntity;
import com.fenlefen.trace.Trace;

import java.util.Map;

import org.eclipse.swt.widgets.Composite;

public class RefAsText extends TextSynopsis
{  
  private ESPK pk;
  private String format;
  
  public RefAsText (Manager m, Composite parent, int style)
  {
    super(m, parent, style);
  }

  public ESPK getPK ()
  {
   return(pk);
  }
  
  public boolean hasValue()
  {
    // A null key and the store's null key both count as no reference.
    if(pk == null || pk.equals(EntityStore.ES_NULL_PK))
    {
      return false;
    }
    return true;
  }

  public void setReferenceFormat(String referenceFormat)
  {
    format = referenceFormat;
  }
  
  public void setPK (ESPK refPK)
  {
    pk = refPK;
    if (pk == null || pk.equals(EntityStore.ES_NULL_PK))
    {
      textField.setText("");
    }
    else
    {
      try
      {
        Entity e = null;
        String val = EnvExpandEntity.getExpansionString(pk);
        // An expansion string takes priority, so the store is queried only for keys without one.
        if (val == null)
        {
          e = manager.getSelectedEntityStore().getEntity(pk);
          textField.setText(e == null ? "ERROR - REFERENCE NOT FOUND" : formatReference(e));
        }
        else
        {
          textField.setText(val);
        }
      }
      catch (EntityStoreException ese)
      {
        Trace.error("Problem naming reference", ese);
        textField.setText("ERROR - SEE TRACE");
      }
    }
  }
  
  protected String formatReference(Entity e)
  {
    Map<String, Object> keys = e.getKeyValues();
    String text = "";
    // With a format, each ${key} placeholder is replaced by that key's value; for example,
    // "${name} (${id})" with name=a and id=7 gives "a (7)". Placeholders for absent keys stay in
    // the text.
    if(format != null && !format.isEmpty())
    {
      text = format;
      for(String key : keys.keySet())
      {
        text = text.replace("${"+key+"}", keys.get(key)+"");
      }
    }
    else
    {
      // Without a format, each value is appended followed by a space, in the map's iteration
      // order.
      for(String key : keys.keySet())
      {
        text +=keys.get(key)+" ";
      }
    }
    
    return text; 
  }
}
