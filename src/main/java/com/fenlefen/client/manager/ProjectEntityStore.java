/*
 * Presents two entity stores as one: a merged in-memory store holding every open project and the
 * main project store on disk. When the merged store is null, each call goes straight to the main
 * store. Otherwise writes go to both stores, and reads, listeners and key decoding use the merged
 * store. Keys from the merged store are turned into portable shorthand strings and looked up in
 * the main store through a ShorthandKeyFinder, so one logical entity is changed in both places.
 * Transactions reach only the main store, and connect acts only when there is no merged store.
 */
package com.fenlefen.client.manager;

import com.fenlefen.es.ESChangeListener;
import com.fenlefen.es.ESPK;
import com.fenlefen.es.Entity;
import com.fenlefen.es.EntityStore;
import com.fenlefen.es.EntityStoreException;
import com.fenlefen.es.EntityType;
import com.fenlefen.es.Field;
import com.fenlefen.es.UnknownTypeException;
import com.fenlefen.es.Value;
import com.fenlefen.es.util.ShorthandKeyFinder;
import com.fenlefen.es.xes.PortableESPK;
import com.fenlefen.trace.Trace;

import java.io.ByteArrayInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Collection;
import java.util.HashSet;
import java.util.Properties;

import org.apache.commons.io.IOUtils;

public class ProjectEntityStore implements EntityStore {
    
    /**
     * May be null; every method checks it and falls back to the main store alone when it is.
     */
    private final EntityStore mergedStore;
    private final EntityStore mainProjectStore;
    
    /**
     * Built over the main store only, so it resolves shorthand strings of portable keys into
     * main-store keys and never into merged-store keys.
     */
    private final ShorthandKeyFinder finder;
    
    /**
     * ProjectES implementation that writes data to both the merged project data and the 
     * main project data.
     * 
     * @param inMemoryStore In memory ES implementation holding the data for all open projects.
     * @param mainProjectStore On disk implementation holding the data for the main project.
     */
    public ProjectEntityStore(EntityStore inMemoryStore, EntityStore mainProjectStore){
        this.mergedStore = inMemoryStore;
        this.mainProjectStore = mainProjectStore;
        this.finder = new ShorthandKeyFinder(mainProjectStore);
    }
    
    @Override
    public ESPK addEntity(ESPK parentPK, Entity entity) throws EntityStoreException {
        // The parent key is translated before either add, so a parent missing from the main store
        // throws before any store changes. The key returned is the merged store's, which later
        // reads and writes expect; the key the main store assigns is dropped.
        if(mergedStore == null){
            return mainProjectStore.addEntity(parentPK, entity);
        } else {
            ESPK parentPKFromMain = retrievePKFromMainProjectStore(parentPK);
            ESPK espk = mergedStore.addEntity(parentPK, entity);
            mainProjectStore.addEntity(parentPKFromMain, entity);
            return espk;
        }
    }

    @Override
    public void updateEntity(Entity entity) throws EntityStoreException {
        // All lookups and the sync run before either update, so a failure there leaves both stores
        // untouched. The main store gets a synced copy because the given entity carries
        // merged-store keys.
        if(mergedStore != null){
            ESPK pkFromMain = retrievePKFromMainProjectStore(entity.getPK());
            Entity mainProjEntity = mainProjectStore.getEntity(pkFromMain);
            Entity synced = syncUpdateWithMainProjectEntity(entity, mainProjEntity);
            mainProjectStore.updateEntity(synced);
            mergedStore.updateEntity(entity);
        } else {
            mainProjectStore.updateEntity(entity);
        }
    }

    /**
     * Returns a copy of the main project store entity with the non-constant fields
     * of the given update entity applied to it.
     * 
     * @param updated Entity to use as the update
     * @param mainStoreEntity Entity from the main project store to synchronize with.
     * @return Returns synchronized entity.
     * @throws EntityStoreException
     */
    private Entity syncUpdateWithMainProjectEntity(Entity updated, Entity mainStoreEntity) throws EntityStoreException{
        // The update is applied to this clone; fields the update does not change, and all constant
        // fields, keep their main-store values.
        Entity clone = mainStoreEntity.cloneEntity();
        for(Field f : updated.getAllFields()){
            String fieldName = f.getName();
            Value[] vals = f.getValues();
            // Constant fields are skipped, as judged by the update entity's type.
            if(!updated.getType().isConstantField(fieldName)){
                //References to other entities
                //pose a bit of an issue over here since our entity store
                //holds the "union" of objects so refs objects need to be
                //updated to the correct entity.
                if(f.getType().isRefType() && !f.getType().isSoftRefType()){
                    // A null reference needs no lookup and is copied as the null key.
                    if(f.getReference().equals(ES_NULL_PK)){
                        clone.setReferenceField(fieldName, ES_NULL_PK);
                    } else {
                        String portableRef = PortableESPK.toPortableKey(mergedStore, f.getReference()).toShorthandString();
                        Collection<ESPK> pkInMainStore = finder.getPKs(portableRef);
                        // Zero matches and several matches both fail. The exception aborts the
                        // whole update before the main store is written.
                        if(pkInMainStore.size() != 1){
                            String errorMessage = "Unable to find entity " + portableRef + " in the store";
                            Trace.error(errorMessage);
                            throw new EntityStoreException(errorMessage);
                        } else {
                            Entity ref = mainProjectStore.getEntity(pkInMainStore.iterator().next());
                            clone.setReferenceField(fieldName, ref.getPK());
                        }
                    }
                } else {
                    // Plain fields are copied from the update when the main-store entity lacks the
                    // field or its values differ.
                    Field f1 = mainStoreEntity.getField(f.getName());
                    if(f1 == null){
                        clone.setField(fieldName, vals);
                    } else if(!f1.getValues().equals(vals)){
                        //If the value of the field from the main project store
                        //differs from the value in the merged store, then use the value from the
                        //merged store.
                        clone.setField(fieldName, vals);
                    }
                }
            }
        }
        return clone;
    }
    
    /**
     * Lookup entity from the in memory store and return
     * the corresponding key from the main project store. 
     * @param pkFromMergedStore
     * @return A key from the on disk, main project store.
     */
    private ESPK retrievePKFromMainProjectStore(ESPK pkFromMergedStore) throws EntityStoreException{
        // Translation path: merged-store key, then a portable key built against the merged store,
        // then its shorthand string, then finder lookup in the main store. Exactly one match
        // returns it; zero or two matches throw.
        String portableRef = PortableESPK.toPortableKey(mergedStore, pkFromMergedStore).toShorthandString();
        Collection<ESPK> pkInMainStore = finder.getPKs(portableRef);
        if(pkInMainStore.size() == 1){
            return pkInMainStore.iterator().next();
        } else {
            throw new EntityStoreException("Unable to find entity with reference " + portableRef + " in main project store");
        }
    }
    
    /**
     * With ignoreErrors true, keys that cannot be resolved are logged and skipped, so the result
     * can be smaller than the input. With false, the first failure is rethrown. The HashSet drops
     * duplicate main-store keys.
     */
    private Collection<ESPK> retrievePKsFromMainProjectStore(Collection<ESPK> pksFromMergedStore, boolean ignoreErrors) throws EntityStoreException {
        Collection<ESPK> pksFromMainStore = new HashSet<ESPK>();
        
        for(ESPK pkFromMergedStore: pksFromMergedStore){
            try{
                ESPK pkFromMainStore = retrievePKFromMainProjectStore(pkFromMergedStore);
                pksFromMainStore.add(pkFromMainStore);
            } catch (EntityStoreException e){
                Trace.info("Cannot retrieve PK [" + pkFromMergedStore + "] from the main store: " + e.getMessage());
                if(!ignoreErrors) {
                    throw e;
                }
            }
        }
        
        return pksFromMainStore;
    }

    @Override
    public void deleteEntity(ESPK pk) throws EntityStoreException {
        if(mergedStore != null){
            // The key is translated before anything is deleted, then the main store is deleted
            // from first and the merged store second.
            ESPK pkFromMain = retrievePKFromMainProjectStore(pk);
            mainProjectStore.deleteEntity(pkFromMain);
            mergedStore.deleteEntity(pk);
        } else {
            mainProjectStore.deleteEntity(pk);
        }
    }

    @Override
    public EntityType addType(InputStream stream) throws EntityStoreException {
        if(mergedStore != null){
            // The stream is read once into memory so each store reads the same complete data.
            byte[] data = readFully(stream);
            // The main store is updated first; the type returned is the merged store's.
            mainProjectStore.addType(new ByteArrayInputStream(data));
            return mergedStore.addType(new ByteArrayInputStream(data));
        } else {
            return mainProjectStore.addType(stream);
        }
    }

    @Override
    public EntityType updateType(InputStream stream) throws EntityStoreException {
        if(mergedStore != null){
            // Same pattern as addType: one in-memory copy, main store first, merged store's result
            // returned.
            byte[] data = readFully(stream);
        	mainProjectStore.updateType(new ByteArrayInputStream(data));
            return mergedStore.updateType(new ByteArrayInputStream(data));
        } else {
            return mainProjectStore.updateType(stream);
        }
    }

    @Override
    public Collection<ESPK> importData(InputStream stream) throws EntityStoreException {
        if(mergedStore != null){
            // A ByteArrayInputStream with no mark set resets to position 0, so reset below replays
            // all the bytes. The keys returned come from the merged store.
            stream = new ByteArrayInputStream(readFully(stream));
            mainProjectStore.importData(stream);
            try {
                // The stream is rewound so the merged store reads the same data.
                stream.reset();
            } catch (IOException e) {
                Trace.error("Cannot reset import stream", e);
            }
            return mergedStore.importData(stream);
        } else {
            return mainProjectStore.importData(stream);
        }
    }

    @Override
    public void exportContents(OutputStream out, Collection<ESPK> startNodes, int flags) throws EntityStoreException {
        // A FileOutputStream is exported from the main store, with start nodes translated and
        // unresolvable ones dropped. Any other stream is exported from the merged store with the
        // keys as given.
        if(mergedStore == null || (out instanceof FileOutputStream)){ //Export from the main project store if the out is a FileOutputStream
            Collection<ESPK> mainStartNodes;
            if(mergedStore == null){
                mainStartNodes = startNodes;
            } else {
                mainStartNodes = retrievePKsFromMainProjectStore(startNodes, true);
            }
            mainProjectStore.exportContents(out, mainStartNodes, flags);
        } else {
            mergedStore.exportContents(out, startNodes, flags);
        }
    }

    @Override
    public Entity getEntity(ESPK pk) throws EntityStoreException {
        // Reads use the merged store when present, so they see all open projects and return
        // merged-store keys, which is the form the write methods translate.
        if(mergedStore == null){
            return mainProjectStore.getEntity(pk);
        } else {
            return mergedStore.getEntity(pk);
        }
    }

    @Override
    public Entity getEntity(ESPK pk, String[] requiredFieldNames) throws EntityStoreException {
        if(mergedStore == null){
            return mainProjectStore.getEntity(pk, requiredFieldNames);
        } else {
            return mergedStore.getEntity(pk, requiredFieldNames);
        }
    }

    @Override
    public Collection<ESPK> listChildren(ESPK pk, EntityType type) throws EntityStoreException {
        if(mergedStore == null){
            return mainProjectStore.listChildren(pk, type);
        } else {
            return mergedStore.listChildren(pk, type);
        }
    }

    @Override
    public Collection<ESPK> findChildren(ESPK pk, Field[] fvals, EntityType ofType) throws EntityStoreException {
        if(mergedStore == null){
            return mainProjectStore.findChildren(pk, fvals, ofType);
        } else {
            return mergedStore.findChildren(pk, fvals, ofType);
        }
    }

    @Override
    public Collection<ESPK> findReferringEntities(ESPK targetEntityPK) throws EntityStoreException {
        if(mergedStore == null){
            return mainProjectStore.findReferringEntities(targetEntityPK);
        } else {
            return mergedStore.findReferringEntities(targetEntityPK);
        }
    }

    @Override
    public EntityType getBaseType() throws EntityStoreException {
        if(mergedStore == null){
            return mainProjectStore.getBaseType();
        } else {
            return mergedStore.getBaseType();
        }
    }

    @Override
    public boolean hasType(String typeName) {
        if(mergedStore == null){
            return mainProjectStore.hasType(typeName);
        } else {
            return mergedStore.hasType(typeName);
        }
    }

    @Override
    public EntityType getTypeForName(String name) throws EntityStoreException, UnknownTypeException {
        if(mergedStore == null){
            return mainProjectStore.getTypeForName(name);
        } else {
            return mergedStore.getTypeForName(name);
        }
    }

    @Override
    public Collection<String> getSubtypes(String type) throws EntityStoreException {
        if(mergedStore == null){
            return mainProjectStore.getSubtypes(type);
        } else {
            return mergedStore.getSubtypes(type);
        }
    }

    @Override
    public void reset() throws EntityStoreException {
        // The merged store is reset first, then the main store.
        if(mergedStore != null){
            mergedStore.reset();
        }
        mainProjectStore.reset();
    }

    @Override
    public ESPK getRootPK() {
        if(mergedStore == null){
            return mainProjectStore.getRootPK();
        } else {
            return mergedStore.getRootPK();
        }
    }

    @Override
    public void connect(String url, Properties credentials) throws EntityStoreException {
        // With a merged store present, this call does nothing.
        if(mergedStore == null){
            mainProjectStore.connect(url, credentials);
        }
    }

    @Override
    public void disconnect() throws EntityStoreException {
        // The main store disconnects first; an exception there means the merged store is not
        // disconnected.
        mainProjectStore.disconnect();
        if(mergedStore != null){
            mergedStore.disconnect();
        }
    }

    @Override
    public void initialize() throws EntityStoreException {
        // The merged store is initialized before the main store.
        if(mergedStore != null){
            mergedStore.initialize();
        }
        mainProjectStore.initialize();
        
    }

    @Override
    public void registerChangeListener(ESPK entityPK, ESChangeListener listener) throws EntityStoreException {
        if(mergedStore != null){
            // Listeners are registered only on the store that serves reads.
            mergedStore.registerChangeListener(entityPK, listener);
        } else {
            mainProjectStore.registerChangeListener(entityPK, listener);
        }
    }

    @Override
    public void deregisterChangeListener(ESPK entityPK, ESChangeListener listener) throws EntityStoreException {
        if(mergedStore != null){
            mergedStore.deregisterChangeListener(entityPK, listener);
        } else {
            mainProjectStore.deregisterChangeListener(entityPK, listener);
        }
    }

    @Override
    public ESPK decodePK(String stringifiedPK) throws EntityStoreException {
        if(mergedStore != null){
            // Decoded from the merged store so the resulting key fits the translation done by the
            // write methods.
            return mergedStore.decodePK(stringifiedPK);
        } else {
            return mainProjectStore.decodePK(stringifiedPK);
        }
    }

    @Override
    public void startTransaction() throws EntityStoreException {
        // Only the main store takes part in transactions; these three calls never reach the merged
        // store.
        mainProjectStore.startTransaction();
    }

    @Override
    public void commit() throws EntityStoreException {
        mainProjectStore.commit();
    }

    @Override
    public void rollback() throws EntityStoreException {
        mainProjectStore.rollback();
    }
    
    public EntityStore getMergedStore(){
        return mergedStore;
    }
    
    public EntityStore getMainProjectStore(){
        return mainProjectStore;
    }

    private static byte[] readFully(InputStream stream) throws EntityStoreException {
        try {
            // The whole stream is read into memory. An IOException is rethrown as an
            // EntityStoreException carrying only its message.
            return IOUtils.toByteArray(stream);
        } catch (IOException e) {
            throw new EntityStoreException("Cannot read input stream: " + e.getMessage());
        }
    }
}
