package com.fenlefen.client.manager;

import com.fenlefen.es.ESChangeListener;
import com.fenlefen.es.ESChangeListenerAdapter;
import com.fenlefen.es.ESPK;
import com.fenlefen.es.Entity;
import com.fenlefen.es.EntityStore;
import com.fenlefen.es.EntityStoreDelegate;
import com.fenlefen.es.EntityStoreException;
import com.fenlefen.es.EntityType;
import com.fenlefen.es.UnknownTypeException;
import com.fenlefen.trace.Trace;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.SortedSet;
import java.util.Vector;

/**
 * Encapsulates and manages the list of Entities that are children of a particular
 * Entity with a specific type.
 *
 */
public class EntityGroup extends ESChangeListenerAdapter implements EntitySource {
    /**
     * Kept in load order, which is the order of the sort fields; childAdded and childUpdated
     * append at the end, so after a change the list is no longer sorted.
     */
    List<Entity> entities = new Vector<Entity>();
    Vector listeners = new Vector();
    Entity parent;
    /**
     * Stays ES_NULL_PK, and parent stays null, until loadGroup finds the single parent group.
     */
    ESPK parentKey = EntityStore.ES_NULL_PK;
    EntityStore store;
    Vector<EntityFilter> filters = new Vector<EntityFilter>();
    /**
     * The type of the children
     */
    String childType = null;

    /**
     * Creates a new Entity group, sorted by name.
     *
     * @param store the source Entity Store.
     * @param parentGroup the parent entity type name.
     * @throws EntityStoreException an Entity Store exception occurred.
     */
    public EntityGroup(EntityStore store, String parentGroup, String childType) throws EntityStoreException {
        this(store, parentGroup, childType, new String[]{"name"});
    }

    /**
     * Creates a new Entity group with a specific sort order
     *
     * @param store the source Entity Store.
     * @param parentGroup the parent entity name
     * @param sortFields the names of the fields used to sort the entities
     * @throws EntityStoreException an Entity Store exception occurred.
     */
    public EntityGroup(EntityStore store, String parentGroup, String childType, String[] sortFields) throws EntityStoreException {
        // The store has to be set before loadGroup, which reads it to find the type, list children
        // and register this group as a listener.
        this.store = store;
        this.childType = childType;
        entities = loadGroup(parentGroup, childType, sortFields);
    }

    /**
     * This constructor loads nothing: entities stays empty and nothing is registered until
     * loadGroup or setChildren is called.
     */
    public EntityGroup(EntityStore store) throws EntityStoreException {
        this.store = store;
    }

    /**
     * Clears the cached data.
     */
    public void clear() {
        // Only the local lists are emptied; the registration this group made on the store in
        // loadGroup is left in place.
        entities.clear();
        listeners.clear();
        store = null;
    }

    /*
     * See interface declaration
     */
    public List<Entity> getEntities() {
        return entities;
    }

    public Entity getParent() {
        return parent;
    }
    public ESPK getParentKey() {
        return parentKey;
    }
    /*
     * See interface declaration
     */
    public void childAdded(Entity child) {

        // Filters run before the child is added; a child that a filter rejects is neither added nor
        // announced. A failing filter is logged and the rest still run.
        boolean add = true;
        for(EntityFilter filter : filters){
            try {
                if (!filter.addEntity(child)) {
                    add = false;
                    break;
                }
            } catch (EntityStoreException e) {
                Trace.error(e);
            }

        }
        if (!add) {
            return;
        }
        entities.add(child);
        for (int i = 0; i < listeners.size(); i++) {
            ESChangeListener listener = (ESChangeListener) listeners.get(i);
            listener.childAdded(child);
        }
    }

    /*
     * See interface declaration
     */
    public void childUpdated(Entity child) {

        // Get hold of the item that in the ArrayList (this may not be
        // the same object that is passed into this method).
        Entity toRemove = null;
        // No break, so if more than one entry shares the PK, the last one found is the one
        // removed.
        for (Iterator<Entity> it=entities.iterator(); it.hasNext();) {
            Entity e = it.next();
            if (e.getPK().equals(child.getPK())) {
                toRemove = e;
            }
        }

        // Remove the entity and re-add the new one. This relies on
        // equals being implmented (natural for the Entity class via
        // ESPK having equals defined)
        if (null != toRemove) {
            entities.remove(toRemove);
        }

        // The child is appended even when no entry with its PK was found, so an update can grow
        // the list.
        entities.add(child);
        for (int i = 0; i < listeners.size(); i++) {
            ESChangeListener listener = (ESChangeListener) listeners.get(i);
            listener.childUpdated(child);
        }
    }

    /*
    * See interface declaration
    */
    public void childDeleted(ESPK parent, ESPK child) {
        // find the child using childPK
        // The deleted child is matched by PK in the local list, so no store lookup is needed.
        for (Iterator<Entity> it = entities.iterator(); it.hasNext();) {
            if (it.next().getPK().equals(child)) {
                it.remove();
            }
        }
        for (int i = 0; i < listeners.size(); i++) {
            ESChangeListener listener = (ESChangeListener) listeners.get(i);
            listener.childDeleted(parent, child);
        }
    }

    /*
     * See interface declaration
     */
    public void registerChangeListener(ESChangeListener listener) throws EntityStoreException {
        // Checked again because it may be null here, although the field starts as an empty Vector.
        if (listeners == null) {
            listeners = new Vector();
        }
        // A listener that is already registered is not added a second time, so it gets each event
        // only once.
        if (!listeners.contains(listener)) {
            if (Trace.isDebugEnabled()) {
                Trace.debug("Adding listener: " + listener);
            }
            listeners.add(listener);
        }
    }

    /*
     * See interface declaration
     */
    public void deregisterChangeListener(ESChangeListener listener) throws EntityStoreException {
        if (listeners != null) {
            // The size check only skips work: remove would do nothing on an empty list anyway.
            if (listeners.size() > 0) {

                if (listeners.contains(listener)) {
                    if (Trace.isDebugEnabled()) {
                        Trace.debug("Removing listener: " + listener);
                    }
                    listeners.remove(listener);
                }
            }
        }
    }

    public void deregisterAllListeners() {
        if (null != listeners && !listeners.isEmpty()) {
            listeners.removeAllElements();
        }
    }

    /**
     * Loads the named group of Entities.
     *
     * @param parentPK the parent PK
     * @param parentGroup the parent entity type name.
     * @param childType the child Entity type name.
     * @return a group of Entities.
     * @throws EntityStoreException an Entity Store exception occurred.
     */
    public List<Entity> loadGroup(ESPK parentPK, String parentGroup, String childType, String[] sortFields) throws EntityStoreException {
        List<Entity> children = new Vector<Entity>();

        EntityType group;
        try {
            group = store.getTypeForName(parentGroup);
        } catch (UnknownTypeException e) {
            Trace.debug("Type unknown: " + parentGroup + " - Ignoring...");

            // An unknown parent type yields an empty list instead of an error, and no parent or
            // listener is set.
            return children;
        }

        // get the child with the specified type.
        Collection<ESPK> groups;
        groups = store.listChildren(parentPK, group);
        // Exactly one group of the parent type must sit under parentPK; zero or two or more both
        // throw.
        if (groups.size() != 1) {
            throw new EntityStoreException("no groups of type \"" + parentGroup + "\" in entity store");
        }

        EntityType type = store.getTypeForName(childType);
        // parentKey and parent are only assigned after the single-group check passes, so a failed
        // load leaves the previous values.
        parentKey = groups.iterator().next();
        parent = store.getEntity(parentKey);
        // Each successful call registers again, so calling loadGroup twice on one group means this
        // group is registered on the store twice.
        store.registerChangeListener(parentKey, this);
        SortedSet<Entity> keys = EntityStoreDelegate.getSortedChildEntities(store,parent.getPK(), type,sortFields);
        Iterator<Entity> it = keys.iterator();
        while (it.hasNext()) {
            Entity e = it.next();

            boolean add = true;
            for(EntityFilter filter : filters){
                // Stops at the first filter that rejects the entity; the filters after it are not
                // asked about that entity.
                if(!filter.addEntity(e)){
                    add = false;
                    break;
                }
            }

            if(add){
                children.add(e);
            }
        }
        return children;
    }

    /**
     * Loads the named group of Entities.
     *
     * @param parentGroup the parent entity type name.
     * @param childType the child Entity type name.
     * @return a group of Entities.
     * @throws EntityStoreException an Entity Store exception occurred.
     */
    public List<Entity> loadGroup(String parentGroup, String childType, String[] sortFields) throws EntityStoreException {
        // Searches for the parent group directly under the store root.
        return loadGroup(store.getRootPK(), parentGroup, childType, sortFields);
    }


    public void setChildren(List<Entity> children) {
        // The given list is used as it is and is not copied, so later child events change the
        // caller's list.
        this.entities = children;
    }

    public void addEntityFilter(EntityFilter filter){
        filters.add(filter);
    }
}
