package com.fenlefen.client.manager.commands;

import com.fenlefen.client.manager.Manager;
import com.fenlefen.es.ESPK;
import com.fenlefen.es.Entity;
import com.fenlefen.es.EntityStore;
import com.fenlefen.es.EntityStoreException;
import com.fenlefen.es.EntityType;
import com.fenlefen.es.Field;
import com.fenlefen.es.FieldType;
import com.fenlefen.es.KeyHolder;
import com.fenlefen.es.Value;
import com.fenlefen.store.util.Versioner;
import com.fenlefen.trace.Trace;

import java.util.List;
import java.util.Vector;

/**
 * This Command implementation serves as a base Edit logic 
 * for more complex, derived classes.
 *
 */
public class EditFieldCommand extends EntityStoreCommand
implements KeyHolder
{
  /**
   * Set from the key holder only when it is an Entity, then reloaded from the store on each
   * execute.
   */
  private Entity      entity;
  private KeyHolder   keyHolder;
  
  /**
   * Snapshot of every instance field, not just the edited ones, so undo can restore the whole
   * entity.
   */
  private Field[]     currentValues; //for undo
  private Vector<Field> newValues;

/** 
 * Create an EditFieldCommand for the given objectID, with a new setting of the given Value.
 *
 * @param keyHolderID The KeyHolder for the object whose field is to be changed.
 */
  public EditFieldCommand(EntityStore store, KeyHolder keyHolderID, Vector<Field> newValues) 
  {
    super(store);
    
    // No single field is passed here; newValues is assigned after init, so init does not replace
    // it.
    init(keyHolderID, null);
    this.newValues = newValues;
  }

/** 
 * Create an EditFieldCommand for the given objectID, with a new setting of the given Value.
 *
 * @param keyHolderID The KeyHolder for the object whose field is to be changed.
 */
  public EditFieldCommand(KeyHolder keyHolderID, Vector<Field> newValues) 
  {
    init(keyHolderID, null);
    this.newValues = newValues;
  }

  /**
   * Create an EditFieldCommand for the given objectID, with the new field.
   * 
   * @param keyHolderID The KeyHolder for the object whose field is to be changed.
   */
  public EditFieldCommand(KeyHolder keyHolderID, EntityType et, String name, Value[] values) 
  throws EntityStoreException
  {
    Field field = null;
    
    // An Entity key holder supplies its own type; et is used only for other key holders.
    if (keyHolderID instanceof Entity) {
      field = ((Entity)keyHolderID).getType().createField(name, values);
    } else {
      field = et.createField(name, values);
    }
    
    init(keyHolderID, field);
  }

  /**
   * Create an EditFieldCommand for the given entity, with the new field.
   * 
   * @param en The entity whose field is to be changed.
   */
  public EditFieldCommand(Entity en, String name, String data) 
  throws EntityStoreException
  {
    Field field = en.getType().createField(name, new Value[] { new Value(data) });
    
    init(en, field);
  }

/** 
 * Create an EditFieldCommand for the given entity, with a new setting of the given values.
 *
 * @param en The entity whose field is to be changed.
 */
  public EditFieldCommand(Entity en, String name, Value[] values) 
  throws EntityStoreException
  {
    Field field = en.getType().createField(name, values);
      
    init(en, field);
  }
  
  private void init(KeyHolder kh, Field field)
  {
    if (kh == null) {
      throw new IllegalArgumentException("KeyHolder cannot be null");
    }
    
    this.keyHolder = kh;
    
    if (kh instanceof Entity) {
      this.entity      = (Entity)kh;
      this.currentValues = this.entity.getInstanceFields();
    }
    
    // A supplied field replaces newValues with a one-element vector.
    if (field != null) {
      newValues = new Vector<Field>();
      newValues.add(field);
    }
  }
  
/**
 * Execute the Command, by setting the Value on the appropriate Field for the Entity.
 */
  public void execute() 
  {
    try {
      // The entity is reloaded so edits apply to the stored state. A key with no stored entity
      // makes execute do nothing.
      entity = store.getEntity(keyHolder.getPK());    
      if (entity == null) return;
      
      currentValues = entity.getInstanceFields();
    
      boolean differs = false;

      for (int i = 0; i < newValues.size(); i++) {
        Field newField     = newValues.get(i);
        Field currentField = entity.getField(newField.getName());
        
        // Unchanged fields are skipped, and validate runs only on fields that differ.
        if (! newField.equals(currentField)) {
          differs = true;
          
          Trace.debug("Setting the field: " + newField);
          
          validate(newField);
          entity.setField(newField);
        }
      }

      // The store is written only when at least one field changed.
      if (differs) {
        Trace.debug("About to update the entity in execute of EditFieldCommand: " + entity);
        
        store.updateEntity(entity);
        
        Trace.debug("Updated the entity in execute of EditFieldCommand: " + entity);
      } else {
        Trace.debug("Entity ["+entity.getPK()+"] has no differences - ignoring edit command");
      }
    } catch(EntityStoreException exp) {
      Trace.error("Problem when updating the entity '" + getPK() +"' in EditFieldCommand.execute: " + exp.getMessage(), exp);
      
      throwsCommandFailureException(exp, "modify", entity);
    }
  }

  public void undo() 
  {
    // Undo is a no-op if execute never found an entity and the key holder was not an Entity.
    if (entity == null) return;

    Field   field, origField;
    boolean differs = false;

    try {
      entity = store.getEntity(entity.getPK());

      // Every field captured before the edit is written back when it differs from the reloaded
      // entity. Fields added by the edit are not removed.
      for (int i = 0; i < currentValues.length; i++) {
        origField = currentValues[i];
        field     = entity.getField(origField.getName());
        
        if (! field.equals(origField)) {
          differs = true;
	  
          entity.setField(origField);
        }
      }
      
      if (differs) {
      
        store.updateEntity(entity);
        
        Trace.debug("Updated the entity in undo  of EditFieldCommand: " + entity);
      } else {
        Trace.debug("Entity [" + entity.getPK() + "] has no differences - ignoring edit undo");
      }    
    } catch(EntityStoreException exp) {
      Trace.error("Problem when updating the entity '" + entity.getPK() +"' in EditFieldCommand.undo: " + exp.getMessage());
      Trace.debug(exp);
      
      throw new CommandFailureException(exp);
    }
  }

	public ESPK getPK() 
	{
    return keyHolder.getPK();
	}
	
  public String toString() 
  {
    return "Updating the entity '"+getPK()+"' with: "+newValues;
  }
  
  /**
   * This method checks for certain properties of the field to be added including
   * those that needn't be included because they have "default" values.
   * 
   * @param field The field to be editted.
   */
  protected void validate(Field field) 
  throws EntityStoreException
  {
    FieldType fieldType = field.getType();
    
    // This applies only to an optional field set with no values, under the "FenlefenGateway" product
    // key, when an environment setting exists for the field. The empty field is then filled from
    // the type's defaults, or rejected if there are none.
    if (fieldType.getMinValueCount() == 0 && field.getValues().length == 0 && 
        "FenlefenGateway".equals(Versioner.getProductKey(Manager.getInstance().getSelectedEntityStore())) &&
        Manager.getInstance().getEnvironmentSettings().hasEnvironmentSetting(entity, field.getName(), 0)) {
      List<Value> values = fieldType.getDefaultValues();
      
      // A single null default counts as having no default.
      if (values.isEmpty() || (values.size() == 1 && values.get(0).isNull())) {
        String msg = "Cannot set environmentalized optional field " + field + " with no values.";
        
        throw new CommandFailureException(msg);
      } else {
        Trace.info("Setting default values for environmentalized optional field " + field + " with no values.");        
        field.setValues(values);
      }
    }
  }
}
