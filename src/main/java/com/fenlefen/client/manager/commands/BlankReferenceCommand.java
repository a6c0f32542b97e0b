package com.fenlefen.client.manager.commands;

import com.fenlefen.es.ESPK;
import com.fenlefen.es.Entity;
import com.fenlefen.es.EntityStore;
import com.fenlefen.es.EntityStoreException;
import com.fenlefen.es.Field;
import com.fenlefen.es.KeyHolder;
import com.fenlefen.es.Value;
import com.fenlefen.trace.Trace;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

/**
 * Replaceb the reference in the specified field with the empty field (ES_NULL_PK)
 */
public class BlankReferenceCommand extends EntityStoreCommand {

	Entity entity = null;
	String[] fieldNames = null;
	KeyHolder keyHolder = null;
	/**
	 * The references of the last field processed; the references of each field are kept in
	 * origReferencesByField, and undo restores each field's own values.
	 */
	Collection<ESPK> origReferences;
	private Map<String, Collection<ESPK>> origReferencesByField = new HashMap<String, Collection<ESPK>>();
	
	/**
	 * Construct a blank reference command
	 * @param argEntity the entity whose references should be emptied
	 * @param argField the field which contains the referencec to be cleared
	 */
	public BlankReferenceCommand(Entity argEntity, String argField) {
		this(argEntity, new String[]{argField});
	}

	/**
	 * Blank the references in the specified fields
	 * @param argEntity the entity whose references should be emptied
	 * @param argFields the field array which contains the referencec to be cleared
	 */
	public BlankReferenceCommand(Entity argEntity, String[] argFields) {
		entity = argEntity;
		fieldNames = argFields;
	}

	/**
	 * Blank the references in the specified fields
	 * @param argKeyHolder the key holder
	 * @param argFields the field array which contains the referencec to be cleared
	 */
	public BlankReferenceCommand(KeyHolder argKeyHolder, String[] argFields) {
		fieldNames = argFields;
		keyHolder = argKeyHolder;
	}


	public void execute() {
		try {
			// With only a key holder, the entity is fetched lazily, so the key may belong to an
			// entity added by an earlier command.
			if(entity == null){
				entity = store.getEntity(keyHolder.getPK());
			}
			for(int j=0; j < fieldNames.length; j++){
				//Save the old references
				origReferences = entity.getReferences(fieldNames[j]);
				origReferencesByField.put(fieldNames[j], origReferences);
				//Create the "blank" reference
				Value[] v = new Value[]{new Value(EntityStore.ES_NULL_PK)};
				Trace.debug("Creating the field '" + fieldNames[j] + "' with " + v.length + " values");
				//Create a Field based on the field name and number of values
				Field field = entity.getType().createField(fieldNames[j], v);
				//Add this field to the entity
				Trace.debug("setting the field to be " + field);
				entity.setField(field);
			}

			Trace.debug("About to update the entity in execute of BlankReferenceCommand:" + entity);
			store.updateEntity(entity);
			Trace.debug("Updated the entity in execute of BlankReferenceCommand:" + entity);
			
		} catch(EntityStoreException exp){
			Trace.error("Problem when updating the entity '" + (entity != null ? entity.getPK() : keyHolder.getPK()) + "' in BlankReferenceCommand.execute: " + exp.getMessage());
			Trace.debug(exp);
			throw new CommandFailureException(exp);
		}

	}
	
	protected String describe(String action){
		try {
			if(entity == null){
				entity = store.getEntity(keyHolder.getPK());
			}

			String desc = action + " a reference on the entity '" + entity.getPK() + " with: ";
			for(int i=0; i< fieldNames.length; i++){
				// Field entries are joined with no separator.
				desc += fieldNames[i] + "=" + EntityStore.ES_NULL_PK;
			}
			return desc;
		} catch(EntityStoreException exp){
			Trace.error("Problem when updating the entity '" + (entity != null ? entity.getPK() : keyHolder.getPK()) + "' in BlankReferenceCommand.describe: " + exp.getMessage());
			Trace.debug(exp);
			throw new CommandFailureException(exp);
		}
	}

	public String toString(){
		return describe("Setting ");
	}

	public void undo() {
		// Undo is skipped if execute never loaded the entity or saved references.
		if(entity == null) return;

		if(this.origReferences == null)return;

		try{
			//Recreate the reference on the object
			for(int j=0; j < fieldNames.length; j++){
				Collection<ESPK> refs = origReferencesByField.get(fieldNames[j]);
				Value[] v = new Value[refs.size()];
				int i = 0;
				for(ESPK pk : refs){
					v[i++] = new Value(pk);
				}
				//Create a Field based on the field name and number of values
				Field field = entity.getType().createField(fieldNames[j], v);
				//Add this field to the entity
				entity.setField(field);
			}

			store.updateEntity(entity);
			Trace.debug("Updated the entity in undo of BlankReferenceCommand: " + entity);

		} catch(Exception exp){
			Trace.error("Problem when undoing the set of the reference: '" + entity.getPK() + "' in BlankReferenceCommand.undo: " + exp.getMessage());
			Trace.debug(exp);
			exp.printStackTrace();
		}

	}

}
