package com.fenlefen.circuit;

import com.fenlefen.common.ResourceBase;
import com.fenlefen.config.ConfigContext;
import com.fenlefen.es.ESChangeListener;
import com.fenlefen.es.ESPK;
import com.fenlefen.es.Entity;
import com.fenlefen.es.EntityStore;
import com.fenlefen.es.EntityStoreException;
import com.fenlefen.es.Field;
import com.fenlefen.trace.Trace;

import java.util.Map;
import java.util.MissingResourceException;
import java.util.Set;
import java.util.TreeMap;

/**
 * The global properties of a configuration: the named children of the GlobalProperties entity
 * (for example ReferenceProperty: name and value). A property whose value field is a reference
 * maps to the referenced key (a circuit, for the global request and response policies), any other
 * to the value string. Once registered, the set follows changes in the store.
 */
public class GlobalProperties implements ESChangeListener {
    private Map<String, Object> props = new TreeMap<String, Object>();
    private EntityStore store;
    private ESPK pk;
    private ResourceBase resources;

    public GlobalProperties() {
    }

    public void configure(ConfigContext ctx, Entity e) throws EntityStoreException {
        store = ctx.getStore();
        pk = e.getPK();
        load();
    }

    private void load() throws EntityStoreException {
        // The values are read into a new map and swapped in at the end. Readers never see a
        // half-loaded set, and a failed load keeps the old values.
        Map<String, Object> loaded = new TreeMap<String, Object>();
        // A null type lists children of every type.
        for (ESPK childPK : store.listChildren(pk, null)) {
            Entity child = store.getEntity(childPK);
            String name = child.getStringValue("name");
            Field value = child.getField("value");
            // Children without a name or a value field are skipped.
            if (name == null || value == null) {
                continue;
            }
            if (value.isRefType()) {
                // Keys are kept sorted. Of two children with the same name, the later one listed
                // wins.
                loaded.put(name, child.getReferenceValue("value"));
            } else {
                loaded.put(name, child.getStringValue("value"));
            }
        }
        props = loaded;
    }

    public Set<String> getAllKeys() {
        // Returns the key set of the current map; a reload replaces the map, so this set does not
        // follow later changes.
        return props.keySet();
    }

    public boolean containsKey(String key) {
        return props.containsKey(key);
    }

    /**
     * The value of a property: an ESPK for a reference, else a String; null when unknown.
     */
    public Object get(String key) {
        return props.get(key);
    }

    /**
     * The display name of a property; properties without a translation show their key.
     */
    public String getLocalizedKey(String key) {
        if (resources == null) {
            // The resources are loaded on first use.
            resources = new ResourceBase(GlobalProperties.class);
        }
        try {
            return resources.getResourceString(key);
        } catch (MissingResourceException mre) {
            return key;
        }
    }

    public ESPK getPK() {
        return pk;
    }

    public void registerListener(EntityStore es, Entity e) throws EntityStoreException {
        // deregisterListener uses the key from configure, so e should be the entity this instance
        // was configured with.
        es.registerChangeListener(e.getPK(), this);
    }

    public void deregisterListener(EntityStore es) throws EntityStoreException {
        // An instance that was never configured has nothing to deregister.
        if (pk != null) {
            es.deregisterChangeListener(pk, this);
        }
    }

    private void reload() {
        try {
            load();
        } catch (EntityStoreException ese) {
            // A failed reload is logged, and the previous values stay.
            Trace.error("Problem reloading the global properties", ese);
        }
    }

    public void childAdded(Entity child) {
        reload();
    }

    public void childDeleted(ESPK parentPK, ESPK childPK) {
        reload();
    }

    public void childUpdated(Entity child) {
        reload();
    }

    public void entityDeleted(ESPK entityPK) {
        // When the entity is deleted, all properties are dropped.
        props = new TreeMap<String, Object>();
    }

    /**
     * Values come only from the children, so changes to the entity itself change nothing.
     */
    public void entityUpdated(Entity e) {
    }
}
