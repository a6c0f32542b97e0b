package com.fenlefen.client.manager.commands;

import com.fenlefen.es.ESPK;
import com.fenlefen.es.Entity;
import com.fenlefen.es.EntityStore;
import com.fenlefen.es.EntityStoreException;
import com.fenlefen.es.EntityType;
import com.fenlefen.es.Field;
import com.fenlefen.es.FieldType;
import com.fenlefen.es.KeyHolder;
import com.fenlefen.es.Value;
import com.fenlefen.es.xes.PortableESPK;
import com.fenlefen.trace.Trace;

import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;
import java.util.Vector;

/**
 * Command that adds a reference to one or more reference fields of an entity, keeping any existing
 * references in multi-valued fields and putting the new one last.
 */
public class SetReferenceCommand extends EntityStoreCommand{
  Entity    entity     = null;
  
  String [] fieldNames = null;

  KeyHolder keyHolder = null;
  KeyHolder refKeyHolder = null;
  /**
   * The single reference each field held before execute, which undo puts back; null before
   * execute has run, as when RemoveReferenceCommand removes with undo.
   */
  ESPK[] previousRefs = null;
  
  public SetReferenceCommand( Entity entity, String field, KeyHolder refKeyHolder){
    this(entity, new String[] { field }, refKeyHolder);
  } 

  public SetReferenceCommand( Entity entity, String[] fields, KeyHolder refKeyHolder){
    this.entity = entity;
    this.fieldNames = fields;
    this.refKeyHolder = refKeyHolder;
  }

  //The entity may not be available yet, so only store the base information here for execute
  public SetReferenceCommand( KeyHolder keyHolder, String field, KeyHolder refKeyHolder){
    this(keyHolder, new String[] { field }, refKeyHolder);
  }

  //The entity may not be available yet, so only store the base information here for execute
  public SetReferenceCommand( KeyHolder keyHolder, String[] fields, KeyHolder refKeyHolder){
    this.fieldNames = fields;
    this.keyHolder = keyHolder;
    this.refKeyHolder = refKeyHolder;
  }
  
  /**
   * Resolves the entity lazily when built from a KeyHolder, because the target may only exist once
   * earlier commands in the same batch have run.
   */
  public void execute() {
    Field field;
    try {
      if (entity == null) {
        entity = store.getEntity(keyHolder.getPK());
      }
        
      previousRefs = new ESPK[fieldNames.length];
      for (int j = 0; j < fieldNames.length; j++) {
        Collection<ESPK> references = entity.getReferences(fieldNames[j]);
        previousRefs[j] = references.size() == 1 ? references.iterator().next() : EntityStore.ES_NULL_PK;
        Vector refs = new Vector();
        
        EntityType type = entity.getType();
        FieldType fieldType = type.getFieldType(fieldNames[j]);

        //Use a portable key in the case of a softref
        ESPK refHolderPK = refKeyHolder.getPK();
        // Soft references are stored as portable keys, but the null key is kept as is instead of
        // being converted.
        if (fieldType.isSoftRefType()) {
          
          //And in the case we're dealing with the null
          refHolderPK = refHolderPK.equals(EntityStore.ES_NULL_PK) ? EntityStore.ES_NULL_PK :
            PortableESPK.toPortableKey(store, refHolderPK);
        }
          
        //We don't need to clear if the cardinality is 1 because it automatically
        //only allows for one value
        if (!fieldType.getCardinality().equals(FieldType.ONE)) {
          for (Iterator iter = references.iterator(); iter.hasNext();) {
            ESPK pk = (ESPK) iter.next();
            // Null keys, the null placeholder and an existing copy of the new reference are
            // dropped, so re-adding a reference never duplicates it.
            if ((pk != null) && !pk.equals(EntityStore.ES_NULL_PK)
                && !pk.equals(refHolderPK)) {
              //Use a portable key in the case of a softref
              if (fieldType.isSoftRefType()) {
                refs.add(PortableESPK.toPortableKey(store, pk));
              }
              else {
                refs.add(pk);
              }
            }
          }
        }
        
        // Always one slot larger than the kept references, so the new reference is the last value;
        // with two kept references the field gets three values.
        Value[] v = new Value[refs.size() + 1];
        for (int i = 0; i < refs.size(); i++) {
          v[i] = new Value((ESPK) refs.get(i));
        }
          
        v[v.length - 1] = new Value(refHolderPK);
        Trace.debug("Creating the field \'" + fieldNames[j] + "\' " +
            "with " + v.length + " values");
        field = entity.getType().createField(fieldNames[j], v);
        Trace.debug("setting the field to be " + field);
        entity.setField(field);
      }
      
      Trace.debug("About to update the entity in execute of SetReferenceCommand:" + entity);
      // All fields are set on the in-memory entity first and written with a single update, so the
      // store sees one change per execution.
      store.updateEntity(entity);
      Trace.debug("Updated the entity in execute of SetReferenceCommand:" + entity);
      
    }
    catch (EntityStoreException exp) {
      // The entity may still be null if the lookup itself failed, so the null key is logged
      // instead.
      ESPK key = EntityStore.ES_NULL_PK;
      if (entity != null) {
        key = entity.getPK();
      }
      Trace.error("Problem when updating the entity \'" + key + 
          "\' in SetReferenceCommand.execute: " + exp.getMessage());
      Trace.debug(exp);
      throw new CommandFailureException(exp);
    }
  }

  /**
   * May load the entity from the store as a side effect, which toString also triggers.
   */
  protected String describe(String stem) {
    try {      
      if (entity == null) {
        entity = store.getEntity(keyHolder.getPK());
      }
      String desc = stem + " a reference on the entity \'";
      if (entity != null) {
        desc += entity.getPK();
      } else {
        desc += "null";
      }
      desc +=  " with: ";
      
      for (int i = 0; i < fieldNames.length; i++) {
        desc += fieldNames[i] + "=" + refKeyHolder.getPK() + " ";
      }
      
      return desc;
    }
    catch (EntityStoreException exp) {
      ESPK key = EntityStore.ES_NULL_PK;
      if (entity != null) {
        key = entity.getPK();
      }
      Trace.error("Problem when updating the entity \'" + key + 
          "\' in SetReferenceCommand.describe: " + exp.getMessage());
      Trace.debug(exp);
      throw new CommandFailureException(exp);
    }
    
  }

  public String toString() {
    return describe("Setting ");
  }
  
  /**
   * Undo is a no-op when the entity was never resolved, which happens only when neither execute
   * nor describe has run.
   */
  public void undo() {
    if (entity == null) {
      return;
    }
    try {
        for (int j = 0; j < fieldNames.length; j++) {
        Trace.debug("Getting the reference " + fieldNames[j] + " from the entity " + entity);
        Collection<ESPK> references = entity.getReferences(fieldNames[j]);
        Value [] v = null;
        
        // Matching references are removed from a field with more than one reference, so with
        // three references and one match the result holds two.
        if (references.size() > 1) {
          v = new Value[references.size()];
          int i = 0;
          for (Iterator iter = references.iterator(); iter.hasNext();) {
            ESPK pk = (ESPK)iter.next();
            // Compares keys in the same form as they are stored, portable or plain, so soft
            // references still match.
            ESPK refPk = pk instanceof PortableESPK ?
                PortableESPK.toPortableKey(store, refKeyHolder.getPK()) :
                  refKeyHolder.getPK();
              
            if (!pk.equals(refPk)) {
              v[i]= new Value(pk);
              i++;
            }
          }
          v = Arrays.copyOf(v, i);
        }
        else {
          // A field with one reference or none gets back the one it held before execute, or the
          // null key instead of an empty value array.
          v = new Value[] { new Value(previousRefs == null ? EntityStore.ES_NULL_PK : previousRefs[j])};
        }
        Field field = entity.getType().createField(fieldNames[j], v);
        entity.setField(field);
      }
      
      store.updateEntity(entity);      
      Trace.debug("Updated the entity in undo  of EditFieldCommand: " + entity);
     
    }
    catch (Exception exp) {
      Trace.error("Problem when undoing the set of the reference: \'" + 
          entity.getPK() + "\' in SetReferenceCommand.undo: " + exp.getMessage());
      Trace.debug(exp);
      exp.printStackTrace();
      throw new CommandFailureException(exp);
    }
  }
}
