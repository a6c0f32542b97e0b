package com.fenlefen.es;

import java.io.InputStream;
import java.io.OutputStream;
import java.util.Collection;
import java.util.Properties;

/**
 * A store of typed entities arranged in a tree below one root entity.
 */
public interface EntityStore {

    /** The one key that stands for "no entity"; its string form is "-1". Compare it with ==. */
    ESPK ES_NULL_PK = new ESPK() {
        public String toString() {
            return "-1";
        }
    };

    /** Adds a copy of entity below parentPK and returns its new key. */
    ESPK addEntity(ESPK parentPK, Entity entity) throws EntityStoreException;

    /** Replaces the fields of the stored entity that has entity's key. */
    void updateEntity(Entity entity) throws EntityStoreException;

    /** Deletes the entity and everything below it; refused while others refer into it. */
    void deleteEntity(ESPK pk) throws EntityStoreException;

    /** Reads type definitions and adds them; returns the (first) type read. */
    EntityType addType(InputStream stream) throws EntityStoreException;

    /** Reads type definitions that replace existing ones; returns the (first) type read. */
    EntityType updateType(InputStream stream) throws EntityStoreException;

    /** Merges exported data into the store; returns the keys of the entities added. */
    Collection<ESPK> importData(InputStream stream) throws EntityStoreException;

    /** Writes the types and the branches below startNodes. */
    void exportContents(OutputStream out, Collection<ESPK> startNodes, int flags) throws EntityStoreException;

    /** @return a copy of the entity, or null when there is none */
    Entity getEntity(ESPK pk) throws EntityStoreException;

    /** @return a copy of the entity holding at least the named fields, or null */
    Entity getEntity(ESPK pk, String[] requiredFieldNames) throws EntityStoreException;

    /** @return keys of the children of pk of the type or its subtypes (all when type is null) */
    Collection<ESPK> listChildren(ESPK pk, EntityType type) throws EntityStoreException;

    /** @return keys of the children of pk of the type whose fields hold the values of fvals */
    Collection<ESPK> findChildren(ESPK pk, Field[] fvals, EntityType ofType) throws EntityStoreException;

    /** @return keys of the entities with a reference to the target */
    Collection<ESPK> findReferringEntities(ESPK targetEntityPK) throws EntityStoreException;

    EntityType getBaseType() throws EntityStoreException;

    boolean hasType(String typeName);

    EntityType getTypeForName(String name) throws EntityStoreException, UnknownTypeException;

    /** @return names of the direct subtypes of the named type */
    Collection<String> getSubtypes(String type) throws EntityStoreException;

    void reset() throws EntityStoreException;

    ESPK getRootPK();

    void connect(String url, Properties credentials) throws EntityStoreException;

    void disconnect() throws EntityStoreException;

    void initialize() throws EntityStoreException;

    void registerChangeListener(ESPK entityPK, ESChangeListener listener) throws EntityStoreException;

    void deregisterChangeListener(ESPK entityPK, ESChangeListener listener) throws EntityStoreException;

    /** Inverse of ESPK.toString(). */
    ESPK decodePK(String stringifiedPK) throws EntityStoreException;

    void startTransaction() throws EntityStoreException;

    void commit() throws EntityStoreException;

    void rollback() throws EntityStoreException;
}
