/*
 * Binds an entity's reference field to the checked rows of an EntityChildrenTable.
 * initialize(Entity) stores the field, then checks the row for each stored reference, resolving
 * soft references through Manager first. getFieldValues goes the other way and builds a fresh
 * Field from the checked rows, writing ES_NULL_PK when nothing is checked. The table must be set,
 * through the constructor or setTable, before initialize, hasValue or getControl run.
 * getFieldValues also needs initialize to have set the field.
 */
package com.fenlefen.client.manager.attr;

import com.fenlefen.client.manager.Manager;
import com.fenlefen.client.manager.table.EntityChildrenTable;
import com.fenlefen.client.manager.table.EntityTableEntry;
import com.fenlefen.client.manager.table.TableEntry;
import com.fenlefen.es.ESPK;
import com.fenlefen.es.Entity;
import com.fenlefen.es.EntityStore;
import com.fenlefen.es.EntityStoreException;
import com.fenlefen.es.Field;
import com.fenlefen.es.FieldType;
import com.fenlefen.es.Value;
import com.fenlefen.trace.Trace;

import java.util.Vector;

import org.eclipse.swt.widgets.Control;

public class CheckedTableAttribute extends ScreenAttributeHolder {
  EntityChildrenTable table = null;

public CheckedTableAttribute(String name,EntityChildrenTable table) {
    super(name);
    this.table=table;
  }

  public CheckedTableAttribute(String name) {
    super(name);
  }

  public void setTable(EntityChildrenTable  table) {
    this.table=table;
  }

  @Override
  public boolean initialize(Entity entity){
    setEntity(entity);
    Trace.debug("In init of the "+this.getName()+" the class is "+this.getClass());
    Field field = getOrCreateField(entity,getName(),true);
    if (field != null) {
			this.field=field;
	    Value[] values = field.getValues();
	    for(int i=0;i < values.length; i++){
		initialValue = values[i];
		initialize(values[i]);
	    }
    }
    return true;
  }

  @Override
  public boolean initialize(Value value){
    ESPK ref = value.getRef();
    if (ref == null){
      Trace.debug("There are no items to be checked in the CheckedTableAttribute for the field "+getName());
      return false;
    }
    if (ref.equals(EntityStore.ES_NULL_PK)) {
			// a null reference means nothing is checked
			return true;
	}
    try {
      if(field.getType().isSoftRefType()) {
          ref=Manager.getInstance().resolveSoftRef(ref);
      }
      table.checkItem(ref);
      fireSelectionEvent(table.getTable());
      return true;
    }catch(EntityStoreException exp){
        Trace.error("Cannot resolve ref: "+ref);
      return false;
    }
  }

  /**
   * Builds a new Field with the stored field's type and name, so the stored field is left
   * unchanged. Only EntityTableEntry rows contribute their primary key, converted to a soft
   * reference for soft-reference types. On EntityStoreException the error is logged and an empty
   * Vector is returned.
   */
  public Vector getFieldValues() {
		Vector fieldValues = new Vector();
		try {
			Field field = new Field(this.field.getType(), this.field.getName());

			Object[] sels = table.getCheckedItems();

			if (sels != null && sels.length > 0) {

				for (int i = 0; i < sels.length; i++) {
					TableEntry entry = (TableEntry) sels[i];

					if (entry instanceof EntityTableEntry) {
						EntityTableEntry entityEntry = (EntityTableEntry) entry;
						Entity entity = entityEntry.getEntity();
						ESPK retVal = entity.getPK();
						if(field.getType().isSoftRefType()) {
							retVal =Manager.getInstance().asSoftRef(entity.getPK());
						}

						if (retVal != null) {
							field.addValue(new Value(retVal));
						}

					}
				}
			} else {
				// When nothing is checked, the null reference is written explicitly, which
				// initialize later reads as nothing checked.
				field.addValue(new Value(EntityStore.ES_NULL_PK));
			}
			fieldValues.add(field);

		} catch (EntityStoreException exp) {
			Trace.error("Problem getting the field values of the CheckedTableAttribute: " + exp.getMessage());
			Trace.debug(exp);
		}

		return fieldValues;

    }

  /**
   * Values come from getFieldValues rather than from this method.
   */
  public Value getCurrentValue(){
    return null;
  }

  @Override
  public boolean hasValue() {
  	Object[] sels = table.getCheckedItems();
  	
  	if (sels != null) {
      // See if a field is optional or required
      if(sels.length > 0 && field!=null) {
        FieldType type = field.getType();
        int minVals = type.getMinValueCount();
        if(minVals==0) {
          // Optional value, so don't care
          return true;
        }else if(sels.length > 0){
          return true;
        }else{
          return false;
        }
      }else{
      	if (sels.length > 0) { 
      		return true;
      	} else {
      		return false;
      	}
      }
    }
  	
  	return false;
  }

  @Override
  public Control getControl(){
    return table.getTable();
  }

	public EntityChildrenTable getTable() {
		return table;
	}

}
