/*
 * Static helpers for looking up, testing and creating entities in an EntityStore by parent key,
 * type name and field values. Most lookups go through listChildren or findChildren and then return
 * the first match, a boolean, or a collection; the "Existing" variants throw when nothing is
 * found. The getKey methods turn those throws into a logged error and a null result.
 * getAllChildren collects a whole subtree by recursive listing into one shared Vector. The
 * createEntity methods use the store currently selected on the Manager singleton, while
 * checkForUnresolvedRefs scans an environment-expanded view of the given store from its root.
 */
package com.fenlefen.client.manager;

import com.fenlefen.env.EnvironmentSettings;
import com.fenlefen.es.ESPK;
import com.fenlefen.es.Entity;
import com.fenlefen.es.EntityStore;
import com.fenlefen.es.EntityStoreDelegate;
import com.fenlefen.es.EntityStoreException;
import com.fenlefen.es.EntityType;
import com.fenlefen.es.Field;
import com.fenlefen.es.UnknownTypeException;
import com.fenlefen.es.xes.PortableESPK;
import com.fenlefen.store.util.ReferenceUtils;
import com.fenlefen.store.util.env.EnvExpandEntityStore;
import com.fenlefen.trace.Trace;

import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.SortedSet;
import java.util.Vector;

public class ESUtil{

    /**
     * Copies the fatal, failure and success log strings from the filter resources for the entity's
     * type and locale into the entity. It does nothing when the store lacks i18n capability or no
     * resources are found. A store error is traced rather than thrown, so the entity keeps
     * whatever log strings it already had.
     */
    public static void setLogStrings(EntityStore es, Entity entity, Locale locale){
        try{
            EntityType et = entity.getType();
            if (!Capabilities.doesI18n(es)) {
                return;
            }
            // Read afresh from the given store, so audit settings added, edited or deleted since
            // the store was loaded apply.
            Entity i18ne = new ESResources(es).getFilterResources(et, locale);
            if(i18ne != null){
                entity.setStringField("logFatal", i18ne.getStringValue("logFatal"));
                entity.setStringField("logFailure", i18ne.getStringValue("logFailure"));
                entity.setStringField("logSuccess", i18ne.getStringValue("logSuccess"));
            }
        }catch(EntityStoreException exp){
            Trace.error("There was a problem getting the log strings for the entity '"+entity+"': "+exp.getMessage());
            Trace.debug(exp);
        }
    }

    /**
     * Return the 'flattened' collection of ESPKs for this ESPK
     * Depth first traversal of children, gathering all beneath this location
     * @param key
     * @return Collection of ESPK
     */
    public static Collection<ESPK> getAllChildren(EntityStore es, ESPK key){
        // The recursive helper adds the starting key first, so it has to be removed afterwards.
        // For example, root A with children B (which has child C) and D yields [A, B, C, D], and
        // the caller receives [B, C, D].
        Vector<ESPK> keys = new Vector<ESPK>();
        keys = getAllChildren(es, key, keys);
        keys.remove(key);//remove the original key
        return keys;
    }

    /**
     * Return true if the entity passed in is a sub type (directly or indirectly) of the type named
     * @param name - name of the EntityType to test against.
     * @param entity
     * @return boolean - true if the entity is a sub type of the named EntityType
     * @throws EntityStoreException
     * @throws UnknownTypeException
     */
    public static boolean isEntityOfASubtype(EntityStore es, String name, Entity entity) throws UnknownTypeException, EntityStoreException{
        // An unknown type name throws UnknownTypeException rather than returning false.
        EntityType compare = es.getTypeForName(name);
        return compare.isAncestorOfType(entity.getType());
    }

    /**
     * Recursive method to gather up the entities
     * @param key
     * @param entities
     */
    private static Vector<ESPK> getAllChildren(EntityStore es, ESPK key, Vector<ESPK> entities){
        try{
            entities.add(key);
            Collection<ESPK> children = es.listChildren( key, null );
            // Leaf nodes return at once; the loop below would add nothing for them.
            if (children.size() == 0)
            	return entities;

            Iterator<ESPK> itr = children.iterator();
            while(itr.hasNext()){
                ESPK child = itr.next();
                getAllChildren(es, child, entities);
            }
        }catch(EntityStoreException exp){
            Trace.error("Error finding children of ESPK "+key);
        }
        return entities;
    }
    
    /**
     * Returns the first key that findChildren yields under pk matching all given fields and the
     * type, or null when none match. Which match counts as "first" depends on the iteration order
     * of the returned collection.
     */
    public static ESPK getEntity(EntityStore eStore, ESPK pk, Field [] fValues, EntityType entityType)
			throws EntityStoreException
	{
		Collection<ESPK> col = eStore.findChildren(pk, fValues, entityType);
		if (col.size() > 0)
			return col.iterator().next();
		return null;
	}
	
	public static ESPK getEntity(EntityStore eStore, ESPK pk, String fName, String fValue, EntityType entityType)
			throws EntityStoreException
	{
		// The single name/value pair becomes one Field built by the type, so the name must be a
		// field that type can create.
		Field f = entityType.createField(fName, fValue);
		return getEntity(eStore, pk, new Field[] {f}, entityType);
	}
	
	/**
	 * True as soon as at least one child of pk matches, regardless of how many do.
	 */
	public static boolean entityExists(EntityStore eStore, ESPK pk, Field [] fValues, EntityType entityType) throws EntityStoreException{
		Collection<ESPK> col = eStore.findChildren(pk, fValues, entityType);
		if (col.size() > 0)
			return true;
		return false;
	}
	
	public static boolean entityExists(EntityStore eStore, ESPK pk, String fName, String fValue, EntityType entityType) throws EntityStoreException{
		Field f = entityType.createField(fName, fValue);
		return entityExists(eStore, pk, new Field[] { f }, entityType );
	}
	
	public static boolean entityExists(EntityStore eStore, ESPK pk, String[] fName, String [] fValue, EntityType entityType) throws EntityStoreException {
		// Names and values are paired by index. A length mismatch throws before any field is
		// created, and empty arrays pass an empty field array on to findChildren.
		if( fName.length != fValue.length ) throw new EntityStoreException("The length of names and values must be the same when trying to see if the entity exists");
			 
		Field[] fields = new Field[fName.length];
		for( int i=0; i<fName.length; i++ ){
			Field f = entityType.createField(fName[i], fValue[i]);
			fields[i] = f;
		}
		return entityExists(eStore,pk,fields,entityType);
	}
	
	/**
	 * Matches on the entity's key fields only, so any child of pk with the same key values makes
	 * this true, whether or not it is the same entity.
	 */
	public static boolean entityExists(EntityStore eStore, ESPK pk, Entity e) throws EntityStoreException {
        return entityExists(eStore,pk,ESUtil.getKeyFields(e),e.getType());
	}
	
	/**
	 * Fields come back in the order of the type's key field names. A type with no key fields gives
	 * an empty array, while any key field missing from the entity throws, naming both the type and
	 * the field.
	 */
	protected static Field[] getKeyFields(Entity entity ) throws EntityStoreException {
		EntityType type = entity.getType();
		String [] keyFields = type.getKeyFieldNames();
		int keyLength = keyFields.length;
		Field[] fields = new Field[keyLength];
		for( int i=0; i<keyLength; i++ ){
			String f = keyFields[i];
			Field field = entity.getField(f);
			if( field == null ) throw new EntityStoreException("The Entity's key field cannot be empty for Type: ["+type+"] key: ["+f+"]");
			fields[i] =  entity.getField(f);
		} 
		return fields;
	}
	
	/**
	 * Uses the same index pairing and length check as entityExists, but returns every matching
	 * child key instead of a boolean.
	 */
	public static Collection<ESPK> getEntities(EntityStore eStore, ESPK pk, String[] fName, String [] fValue, EntityType entityType) throws EntityStoreException {
		if( fName.length != fValue.length ) throw new EntityStoreException("The length of names and values must be the same when trying to see if the entity exists");
			 
		Field[] fields = new Field[fName.length];
		for( int i=0; i<fName.length; i++ ){
			Field f = entityType.createField(fName[i], fValue[i]);
			fields[i] = f;
		}
		return eStore.findChildren(pk, fields, entityType);
	}

    /**
     * An unknown type name gives null instead of an exception; any other store error still
     * propagates to the caller.
     */
    public static ESPK getFirstChildOfType(EntityStore dstES, ESPK parent, String type) throws EntityStoreException {
        try {
            EntityType et = dstES.getTypeForName(type);
            Collection<ESPK> col = dstES.listChildren(parent, et);
            if (col.size() > 0) {
                return col.iterator().next();
            }
            return null;
        }
        catch (com.fenlefen.es.UnknownTypeException e) {
            Trace.debug("No children to return - type is unknown: "+type);
            return null;
        }
    }

    /**
     * Returns the child entities of the given type, sorted by the entity's sort order.
     * Throws if no entity of the type exists under the given key.
     * @param typeName
     * @param sortByFields
     * @return the sorted child entities
     */
    public static SortedSet<Entity> getSortedEntitiesForType(EntityStore router, ESPK pk, String typeName, String[] sortByFields) throws EntityStoreException{
        EntityType type = router.getTypeForName(typeName);
        SortedSet<Entity> groups = EntityStoreDelegate.getSortedChildEntities(router, pk, type);
        // Unlike getEntitiesForType with a parent key, an empty result here is an error, not an
        // empty set.
        if(groups.size() == 0) throw new EntityStoreException("Cannot load entities, no entity of type "+typeName+" exist under "+pk);
        return groups;
    }

    public static Collection<ESPK> getEntitiesForType(EntityStore es, ESPK pk, String typeName) throws EntityStoreException {
        EntityType type = es.getTypeForName(typeName);
        return es.listChildren(pk, type);
    }
    
    public static Collection<ESPK> getExistingEntitiesForType(EntityStore es, ESPK pk, String typeName) throws EntityStoreException {
        Collection<ESPK> groups = getEntitiesForType(es,pk, typeName);
        // An empty collection throws, so callers of this method never receive an empty result.
        if(groups.size() <= 0) throw new EntityStoreException("Cannot load entities, no entity of type "+typeName+" exist under "+pk);
        return groups;
    }

    /**
     * Searches directly under the store root and throws when no entity of the type is there. The
     * overload that takes a parent key returns an empty collection instead.
     */
    public static Collection<ESPK> getEntitiesForType(EntityStore es, String typeName) throws EntityStoreException{
        ESPK pk = es.getRootPK();
        return getExistingEntitiesForType(es,pk,typeName);
    }

    /**
     * Finds the single parentName child of the root, then returns the first keyName child beneath
     * it whose fName string equals fValue exactly. It returns null when there is no such child.
     */
    public static Entity getEntity(EntityStore es, String parentName, String keyName, String fName, String fValue) throws EntityStoreException{
        try{
            Entity entity = null;
            if (es == null) throw new EntityStoreException("EntityStore is null, cannot get Entity");
            ESPK pk = es.getRootPK();

            // Get the parent key
            EntityType group = es.getTypeForName(parentName);
            Collection<ESPK> col = es.listChildren(pk, group);
            // Zero parents and more than one parent both throw the same "No ..." message.
            if(col.size() > 1 || col.size() <= 0) throw new EntityStoreException("No "+parentName+" in Entity Store");
            EntityType keyType = es.getTypeForName(keyName);

            Field field = keyType.createField(fName, fValue);
            Field [] fields = { field };

            ESPK tpk = col.iterator().next();
            // The existence check and findChildren run the same query. The string comparison in
            // the loop then rechecks the value before an entity is accepted.
            if(ESUtil.entityExists(es, tpk, fields, keyType)){
                Collection<ESPK> keys = es.findChildren(tpk, fields, keyType);
                Iterator<ESPK> itr = keys.iterator();
                while(itr.hasNext()){
                    ESPK cpk = itr.next();
                    Entity e = es.getEntity(cpk);
                    String key = e.getStringValue(fName);
                    if(key != null && key.equals(fValue)){
                        entity = e;
                        break;
                    }
                }
            }
            return entity;
        }catch(Throwable t){
            // Every Throwable, runtime errors included, is rewrapped with only its message, so the
            // original cause and stack trace are not kept.
            throw new EntityStoreException(t.getMessage());
        }
    }

    /**
     * Applies the same single-parent rule as getEntity, then returns all keyName children of that
     * parent. The result may be empty.
     */
    public static Collection<ESPK> getKeys(EntityStore es, String parentName, String keyName) throws EntityStoreException {
        try {
            if (es == null) {
                throw new EntityStoreException("EntityStore is null, cannot get Entity");
            }
            ESPK pk = es.getRootPK();
            EntityType et = es.getTypeForName(parentName);
            Collection<ESPK> col = es.listChildren(pk, et);
            if (col.size() > 1 || col.size() <= 0) {
                throw new EntityStoreException("No " + parentName + " in Entity Store");
            }
            Entity e = es.getEntity(col.iterator().next());

            et = es.getTypeForName(keyName);
            col = es.listChildren(e.getPK(), et);

            return col;
        }
        catch (Throwable t) {
        	throw new EntityStoreException(t.getMessage());
        }
    }

    /**
     * Returns the first entity of the type under the root, or null. Because getEntitiesForType
     * throws on no match, the empty case normally reaches the catch block, where the error is
     * logged and the exception traced at debug level.
     */
    public static ESPK getKey(EntityStore es, String name){
        try{
            Collection<ESPK> keys = getEntitiesForType(es, name);
            if(keys != null && keys.size() > 0){
                return keys.iterator().next();
            }
            Trace.error("Unable to find the key for the type "+name);
        }catch(EntityStoreException exp){
            Trace.error("Unable to find the key for the type "+name);
            Trace.debug(exp);
        }
        return null;
    }

    /**
     * Same as above but searched under pk; an empty result again arrives as an exception and ends
     * in null.
     */
    public static ESPK getKey(EntityStore es, ESPK pk, String name){
        try{
            Collection<ESPK> keys = getExistingEntitiesForType(es, pk, name);
            if(keys != null && keys.size() > 0){
                return keys.iterator().next();
            }
            Trace.error("Unable to find the key for the type "+name);
        }catch(EntityStoreException exp){
            Trace.error("Unable to find the key for the type "+name);
            Trace.debug(exp);
        }
        return null;
    }

    /**
     * Builds an entity with its type's default values in the store currently selected on the
     * Manager, not in any store passed by the caller. It returns null on failure.
     */
    public static Entity createEntity(EntityType type){
        try{
            return EntityStoreDelegate.createDefaultedEntity(Manager.getInstance().getSelectedEntityStore(), type);
        }catch(EntityStoreException exp){
            Trace.error("Unable to create an entity of type: "+type+" with default values - "+exp.getMessage(), exp);
        }
        return null;
    }

    public static Entity createEntity(String type){
        try{
            return createEntity(Manager.getInstance().getSelectedEntityStore().getTypeForName(type));
        }catch(EntityStoreException ese){
            Trace.error("Unable to create an entity of type: "+type+" with default values - "+ese.getMessage(), ese);
        }
        return null;
    }


    /**
     * 
     * @param es
     * @return all the entities with broken softrefs, or an empty map if there are none
     */
	public static Map<PortableESPK, Set<PortableESPK>> checkForUnresolvedRefs(final EntityStore es) {
		// Builds an expanding store over the environment settings' store and password cipher. If
		// environmentalization fails, the error is only logged and the search below still runs.
		final EnvironmentSettings env = new EnvironmentSettings(es);
		final EnvExpandEntityStore eees = new EnvExpandEntityStore(env.getStore(), env.getPasswordCipher(), true);
		
		// Apply the environment specific values before searching for broken soft refs
		try {eees.setEnvironmentalizedEntities(env.applyEnvironmentSpecificValues());}
		catch (EntityStoreException e1) {Trace.error("Problem during environmentalization of entities: " + e1.getMessage());}
		
		// The map is filled in place by populateBrokenSoftRefs, starting at the expanded store's
		// root.
		final Map<PortableESPK, Set<PortableESPK>> entitiesWithBrokenSoftRefs = new HashMap<PortableESPK, Set<PortableESPK>>();
		try {
			ReferenceUtils.populateBrokenSoftRefs(eees, eees.getRootPK(), entitiesWithBrokenSoftRefs);
		} catch (EntityStoreException e) {
			Trace.error("Problem searching for unresolved references", e);
			// On a search failure, any partial results are dropped and an immutable empty map is
			// returned, so callers cannot tell "no broken refs" apart from "search failed".
			return Collections.emptyMap();
		}
		return entitiesWithBrokenSoftRefs;
	}
}
