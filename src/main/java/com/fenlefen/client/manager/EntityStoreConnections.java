package com.fenlefen.client.manager;

import com.fenlefen.es.EntityStore;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Hashtable;
import java.util.Set;

/**
 * List of active entity store connections.
 *
 */
public class EntityStoreConnections {
    Hashtable<String, ManagerEntityStore> entityStores = new Hashtable<String, ManagerEntityStore>();
    /**
     * The empty string means nothing is selected: getEntityStore returns null for it.
     */
    String selectedEntityStore = "";

    public EntityStoreConnections() {
    }

    public ManagerEntityStore getSelectedEntityStore() {
        // Returns null when no store is selected or the selected URL is no longer registered.
        return getEntityStore(selectedEntityStore);
    }

    public void setSelectedEntityStore(String url) {
        selectedEntityStore = url;
    }

    public boolean hasEntityStore(String url) {
        // A null or empty URL is never treated as a key, even though addEntityStore does not stop
        // one being added.
        if ((url == null) || (url.length() <= 0)) {
            return false;
        }
        return entityStores.containsKey(url);
    }

    /**
     * Remove an entity store based on the URL for it.
     *
     * @param url the URL of the entity store
     */
    public void removeEntityStore(String url) {
        // The store is looked up before it is removed, so listeners still receive the store object
        // that was dropped.
        EntityStore store = getEntityStore(url);
        entityStores.remove(url);
        if (store != null) {
            fireDisconnected(store);
        }
    }

    /**
     * Add an entity store to the list of connected Entity stores.
     * <p/>
     * It assumes the URL can be obtained from the store.
     *
     * @param store the entity store to add
     */
    public void addEntityStore(ManagerEntityStore store) {
        // The map is keyed by store.getUrl(), so a second store with the same URL replaces the
        // first without any disconnect being fired for it.
        addEntityStore(store.getUrl(), store);
    }

    public void addEntityStore(String url, ManagerEntityStore store) {
        entityStores.put(url, store);
        // connected is fired even when the put replaced an existing store.
        fireConnected(store);
    }

    /**
     * Returns null if there isn't an entity store associated with the url specified.
     *
     * @param url the URL of the entity store
     * @return the entity store, or null
     */
    public ManagerEntityStore getEntityStore(String url) {
        if ((url == null) || (url.length() <= 0)) {
            return null;
        }
        // The null and empty checks here repeat those in hasEntityStore.
        if (!hasEntityStore(url)) {
            return null;
        }
        return entityStores.get(url);
    }

    private ArrayList entityStoreConnectionListeners = new ArrayList();

    public void addListener(EntityStoreConnectionListener listener) {
        entityStoreConnectionListeners.add(listener);
    }

    public void removeListener(EntityStoreConnectionListener listener) {
        entityStoreConnectionListeners.remove(listener);
    }

    public void fireConnected(EntityStore store) {
        for (int i = 0; i < entityStoreConnectionListeners.size(); i++) {
            EntityStoreConnectionListener listener = (EntityStoreConnectionListener) entityStoreConnectionListeners.get(i);
            listener.connected(store);
        }
    }

    public void fireDisconnected(EntityStore store) {
        for (int i = 0; i < entityStoreConnectionListeners.size(); i++) {
            EntityStoreConnectionListener listener = (EntityStoreConnectionListener) entityStoreConnectionListeners.get(i);
            listener.disconnected(store);
        }
    }

    public Collection<ManagerEntityStore> getAllConnectedEntityStores(){
      // This is a live view of the Hashtable, so a later add or remove shows through in it.
      return  entityStores.values();
    }

    public Set<String> getAllConnectedEntityStoreURLs(){
      return  entityStores.keySet();
    }
}
