/*
 * Presents one entity reference as a screen attribute backed by a text field that it makes
 * non-editable. initialize and setPK both store the key and then call update. update shows a
 * translated unset text, the environment expansion string, or the naming-attribute value of the
 * entity fetched from the store. Store errors become error text in the field instead of
 * propagating. getCurrentValue and getReference hand back the stored key.
 */
package com.fenlefen.client.manager.attr;

import com.fenlefen.es.ESPK;
import com.fenlefen.es.Entity;
import com.fenlefen.es.EntityStore;
import com.fenlefen.es.EntityStoreException;
import com.fenlefen.es.Value;
import com.fenlefen.store.util.env.EnvExpandEntity;

import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Text;

public class ReferenceAttribute
  extends ScreenAttributeBase
  implements IReferenceAttribute
{
  private EntityStore store;
  private String namingAttribute;
  private Text textField;
  private ESPK ref;
  
  public ReferenceAttribute (EntityStore store, String name, Text field, String namingAttribute)
  {
    super(name);
    this.store = store;
    this.namingAttribute = namingAttribute;
    
    textField = field;
    textField.setEditable(false);
  }
  
  @Override
  public boolean initialize (Value value)
  {
    // Returns true even when the store lookup fails; the failure only shows in the field.
    this.ref = value.getRef();
    
    try
    {
      update();
    }
    catch (EntityStoreException e)
    {
      textField.setText("error: " + e.getMessage());
    }
    
    return(true);
  }
  
  private void update()
    throws EntityStoreException
  {
    if (ref == null || ref.equals(EntityStore.ES_NULL_PK))
    {
      textField.setText(translate("UNSET"));
    }
    else
    {
      // An expansion string wins over the store lookup, so such keys need no entity in the store.
      String val = EnvExpandEntity.getExpansionString(ref);
      
      if (val == null)
      {
        Entity e = store.getEntity(ref);
        
        val = e != null ? e.getStringValue(namingAttribute) : "Error: no such entity";
      }
      textField.setText(val);
    }
  }
  
  @Override
  public void setPK (ESPK ref)
  {
    this.ref = ref;
    try
    {
      update();
    }
    catch (EntityStoreException e)
    {
      textField.setText("error storing key in entity store");
    }
  }
  
  @Override
  public Value getCurrentValue ()
  {
    // Wraps the key even when it is null or the null key; hasValue reports those cases as empty.
    return(new Value(ref));
  }
  
  @Override
  public Control getControl ()
  {
    return(textField);
  }
  
  @Override
  public ESPK getReference ()
  {
    return(ref);
  }
  
  @Override
  public boolean hasValue()
  {
    if(ref == null) return false;
    if(ref.equals(EntityStore.ES_NULL_PK)) return false;
    
    return true;
  }
}
