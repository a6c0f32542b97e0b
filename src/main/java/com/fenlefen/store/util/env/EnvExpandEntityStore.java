/*
 * Wraps another store so that reads first consult a map of replacement entities, keyed by store
 * key, and fall back to the wrapped store. Every other read, lookup, export, listener and
 * connection call is passed straight through. When readOnly is set, each call that changes
 * content, types or transactions goes through checkWritable first and throws instead of reaching
 * the wrapped store. The map starts empty and is swapped in whole by setEnvironmentalizedEntities.
 */
package com.fenlefen.store.util.env;

import com.fenlefen.common.crypto.PasswordCipher;
import com.fenlefen.es.ESChangeListener;
import com.fenlefen.es.ESPK;
import com.fenlefen.es.Entity;
import com.fenlefen.es.EntityStore;
import com.fenlefen.es.EntityStoreException;
import com.fenlefen.es.EntityType;
import com.fenlefen.es.Field;
import com.fenlefen.es.UnknownTypeException;

import java.io.InputStream;
import java.io.OutputStream;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

/**
 * A view of a store in which the environmentalized entities show the values of the environment
 * (see EnvironmentSettings.applyEnvironmentSpecificValues). Everything else is read from the
 * store below; when read-only, every change is refused.
 */
public class EnvExpandEntityStore implements EntityStore {
	private final EntityStore store;
	private final PasswordCipher cipher;
	private final boolean readOnly;
	/**
	 * Not final because the setter replaces it; lookups query it both with the key the caller
	 * passes and with the key of the entity the wrapped store resolves.
	 */
	private Map<ESPK, Entity> environmentalized = new HashMap<ESPK, Entity>();

	public EnvExpandEntityStore(EntityStore store, PasswordCipher cipher, boolean readOnly) {
		this.store = store;
		this.cipher = cipher;
		this.readOnly = readOnly;
	}

	public void setEnvironmentalizedEntities(Map<ESPK, Entity> entities) {
		// A null argument becomes an empty map so lookups never need a null check; a non-null map
		// is held by reference, so the caller's later changes to it show in this view.
		environmentalized = (entities == null ? new HashMap<ESPK, Entity>() : entities);
	}

	/**
	 * Guards addEntity, updateEntity, deleteEntity, addType, updateType, importData, reset,
	 * initialize and the three transaction calls; connect, disconnect, listener registration and
	 * export stay open even when read-only.
	 */
	private void checkWritable() throws EntityStoreException {
		if (readOnly)
			throw new EntityStoreException("The environment view of the store is read-only");
	}

	public Entity getEntity(ESPK pk) throws EntityStoreException {
		// First try the key exactly as given, which finds entries only when the caller uses the
		// same key form as the map.
		Entity e = environmentalized.get(pk);
		// Hands out cloneEntity() of the map entry rather than the stored instance itself.
		if (e != null)
			return e.cloneEntity();
		// Otherwise let the wrapped store resolve the key (it may be another key form for the same
		// entity), then check the map again under the entity's own store key.
		e = store.getEntity(pk);
		if (e != null && environmentalized.containsKey(e.getPK()))
			return environmentalized.get(e.getPK()).cloneEntity();
		return e;
	}

	/**
	 * requiredFieldNames is ignored: a map hit is returned whole, and a miss falls through to the
	 * full two-step getEntity lookup above.
	 */
	public Entity getEntity(ESPK pk, String[] requiredFieldNames) throws EntityStoreException {
		Entity e = environmentalized.get(pk);
		return e != null ? e.cloneEntity() : getEntity(pk);
	}

	public ESPK addEntity(ESPK parentPK, Entity entity) throws EntityStoreException {
		checkWritable();
		return store.addEntity(parentPK, entity);
	}

	public void updateEntity(Entity entity) throws EntityStoreException {
		checkWritable();
		store.updateEntity(entity);
	}

	public void deleteEntity(ESPK pk) throws EntityStoreException {
		checkWritable();
		store.deleteEntity(pk);
	}

	public EntityType addType(InputStream stream) throws EntityStoreException {
		checkWritable();
		return store.addType(stream);
	}

	public EntityType updateType(InputStream stream) throws EntityStoreException {
		checkWritable();
		return store.updateType(stream);
	}

	public Collection<ESPK> importData(InputStream stream) throws EntityStoreException {
		checkWritable();
		return store.importData(stream);
	}

	public void exportContents(OutputStream out, Collection<ESPK> startNodes, int flags) throws EntityStoreException {
		store.exportContents(out, startNodes, flags);
	}

	public Collection<ESPK> listChildren(ESPK pk, EntityType type) throws EntityStoreException {
		return store.listChildren(pk, type);
	}

	public Collection<ESPK> findChildren(ESPK pk, Field[] fvals, EntityType ofType) throws EntityStoreException {
		return store.findChildren(pk, fvals, ofType);
	}

	public Collection<ESPK> findReferringEntities(ESPK targetEntityPK) throws EntityStoreException {
		return store.findReferringEntities(targetEntityPK);
	}

	public EntityType getBaseType() throws EntityStoreException {
		return store.getBaseType();
	}

	public boolean hasType(String typeName) {
		return store.hasType(typeName);
	}

	public EntityType getTypeForName(String name) throws EntityStoreException, UnknownTypeException {
		return store.getTypeForName(name);
	}

	public Collection<String> getSubtypes(String type) throws EntityStoreException {
		return store.getSubtypes(type);
	}

	public void reset() throws EntityStoreException {
		checkWritable();
		store.reset();
	}

	public ESPK getRootPK() {
		return store.getRootPK();
	}

	public void connect(String url, Properties credentials) throws EntityStoreException {
		store.connect(url, credentials);
	}

	public void disconnect() throws EntityStoreException {
		store.disconnect();
	}

	public void initialize() throws EntityStoreException {
		checkWritable();
		store.initialize();
	}

	public void registerChangeListener(ESPK entityPK, ESChangeListener listener) throws EntityStoreException {
		store.registerChangeListener(entityPK, listener);
	}

	public void deregisterChangeListener(ESPK entityPK, ESChangeListener listener) throws EntityStoreException {
		store.deregisterChangeListener(entityPK, listener);
	}

	public ESPK decodePK(String stringifiedPK) throws EntityStoreException {
		return store.decodePK(stringifiedPK);
	}

	public void startTransaction() throws EntityStoreException {
		checkWritable();
		store.startTransaction();
	}

	public void commit() throws EntityStoreException {
		checkWritable();
		store.commit();
	}

	public void rollback() throws EntityStoreException {
		checkWritable();
		store.rollback();
	}
}
