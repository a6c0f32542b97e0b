/*
 * Wraps one CryptoUser entity, which joins a User entity with actor and insert-mask settings. One
 * constructor loads an existing entity by key and follows its user reference to read the user
 * name. The other creates a fresh, unsaved entity and points its user field at a given User.
 * Entity-store failures are logged through Trace instead of being thrown, so callers must expect
 * null fields afterwards.
 */
package com.fenlefen.client.manager.filter.crypt;

import com.fenlefen.client.manager.ESUtil;
import com.fenlefen.es.ESPK;
import com.fenlefen.es.Entity;
import com.fenlefen.es.EntityStore;
import com.fenlefen.es.EntityStoreException;
import com.fenlefen.es.EntityType;
import com.fenlefen.es.Field;
import com.fenlefen.es.FieldType;
import com.fenlefen.es.Value;
import com.fenlefen.trace.Trace;

public class CryptoUserItem implements CryptConstants{
	
	/**
	 * key stays null for items built from a user entity, so getPK returns null until something
	 * else sets it.
	 */
	ESPK key = null;
	Entity entity = null;
	Entity userEntity = null;
	String name = null;
	/**
	 * These defaults remain when no stored entity is loaded. Note that a loaded entity may
	 * overwrite them with whatever getStringValue returns.
	 */
	String actor = "";
	String insertMask = FALSE;
	EntityStore store = null;
	
	public CryptoUserItem(ESPK key, EntityStore store) {
		try {
			this.key = key;
			this.store = store;
			// A null key or ES_NULL_PK means there is nothing to load. In that case entity,
			// userEntity and name all remain null.
			if (key != null && !key.equals(EntityStore.ES_NULL_PK)) {
				this.entity = store.getEntity(key);
				actor = this.entity.getStringValue(ACTOR_FIELD);
				insertMask = this.entity.getStringValue(INSERT_MASK_FIELD);
				getUserEnityName(store, entity);				
			}
		} catch (EntityStoreException exp) {
			Trace.error("There was a problem loading the crypto user " 
				+ key + " from the entity store: " + exp.getMessage()); 
			Trace.debug(exp);
		}
	}
	
	/**
	 * createEntity must run first because setUserEntity writes the user reference into
	 * this.entity. If type lookup fails, entity stays null.
	 */
	public CryptoUserItem(Entity userEntity, EntityStore store) {
		this.store = store;
		this.createEntity(store);
		this.setUserEntity(userEntity);
	}
	
	/**
	 * Only the first value of the user field is followed. If the field has no values, userEntity
	 * and name are left unchanged.
	 */
	public void getUserEnityName(EntityStore store, Entity entity) {
		try {
			Field field = entity.getField(USER_FIELD);
			Value[] values = field.getValues();
			if(values.length > 0) {
				Value value = values[0];
				ESPK val = value.getRef();
				this.userEntity = store.getEntity(val);
				this.name = this.userEntity.getStringValue(USER_NAME_FIELD);				
			}
		} catch (EntityStoreException exp) {
			Trace.error("There was a problem loading the crypto user " 
				+ key + " from the entity store: " + exp.getMessage()); 
			Trace.debug(exp);
		}		
	}
	
	private void createEntity(EntityStore store) {
		try {
			EntityType type = store.getTypeForName(CRYPTO_USER_ENTITY);
			this.entity = ESUtil.createEntity(type);
		} catch (EntityStoreException e) {
			Trace.error("Error creating crypto user entity");
		}
	}
	
	public String getName() {
		return this.name;
	}
	
	public Entity getEntity() {
		return this.entity;
	}
	public Entity getUserEntity() {
		return this.userEntity;
	}
	
	/**
	 * The name is read from the user entity, and its primary key becomes the single value of this
	 * item's user field.
	 */
	public void setUserEntity(Entity userEntity) {
		this.userEntity = userEntity;
		this.name = this.userEntity.getStringValue(USER_NAME_FIELD);
		this.setUserFieldOnEntity(this.userEntity.getPK());
	}
	
	public void setField(Field field) throws EntityStoreException{
		this.entity.setField(field);
	}
	
	/**
	 * If the entity has no user field yet, a default one is built from the CryptoUser type. If
	 * that also fails, the error is logged and the entity is left untouched.
	 */
	private void setUserFieldOnEntity(ESPK data) {
		try {
			Field field = this.entity.getField(USER_FIELD);
			if(field == null)
				field = createUserField();
			if(field == null)
				throw new EntityStoreException("Field is null for " + USER_FIELD + " cannot set value.");					
			field = updateFieldValue(field, data);
			this.setField(field);
		} catch (EntityStoreException e) {
			Trace.error("Error setting field for " + USER_ENTITY + " in " 
					+ CRYPTO_USER_ENTITY + " Entity :" + e.getMessage());
		}
	}
	
	public ESPK getPK() {
		return this.key;
	}
	
	/**
	 * Works on a copy of the field and replaces all of its values with exactly one value. Data
	 * that is neither a String nor an ESPK yields a single null value.
	 */
	private Field updateFieldValue(Field field, Object data) {
		try {
			Value value = null;
			if(data instanceof String) {
				String val = (String)data;
				value = new Value(val);
			} else if (data instanceof ESPK) {
				ESPK key = (ESPK)data;
				value = new Value(key);
			}
       		Value values[] = {value};
			field = new Field(field);
			if(field != null)
				field.setValues(values);
		} catch (Exception exp) {
			Trace.error("There was a problem setting the field '" + this.name + "' with data " + data);
			Trace.debug(exp);
		}
		return field;
	}	
	
	/**
	 * Builds a user field whose only value is ES_NULL_PK. updateFieldValue then overwrites it with
	 * the real reference.
	 */
	private Field createUserField() {
		Field field = null;
		try {
			ESPK key = EntityStore.ES_NULL_PK;
			EntityType entityType = this.store.getTypeForName(CRYPTO_USER_ENTITY);
			FieldType fieldType = entityType.getFieldType(USER_FIELD);
			Trace.debug("The fieldType is :" + fieldType);
			if(fieldType != null)
				field = new Field(fieldType, USER_FIELD, new Value[]{new Value(key)});
		} catch (EntityStoreException exp) {
			Trace.error("There was a problem generating the default field object for : " + this.name);
			Trace.debug(exp);
		}
		return field;
	}	

}
