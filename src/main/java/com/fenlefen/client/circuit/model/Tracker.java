package com.fenlefen.client.circuit.model;

import com.fenlefen.common.util.PropDef;
import com.fenlefen.es.ESChangeListener;
import com.fenlefen.es.ESPK;
import com.fenlefen.es.Entity;
import com.fenlefen.es.EntityStore;
import com.fenlefen.es.EntityStoreException;
import com.fenlefen.es.EntityType;
import com.fenlefen.es.xes.PortableESPK;
import com.fenlefen.trace.Trace;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The purpose of the Tracker is to determine which services,
 * ports and filters, reference any given circuit.  You can use
 * the getDelegatingEntities() method to find out the entities.
 * The tracker counts the references to each circuit and sets
 * itself as the circuit context while a circuit is referenced.
 */
public abstract class Tracker extends CircuitContext.AbstractCircuitContext 
											implements ESChangeListener {
	
	/**
	 * Old and new values of the reference count change events. count is the count for key before
	 * or after the change.
	 */
	public static class KeyCountPair {
		public ESPK key;
		public Integer count;
		public KeyCountPair(ESPK key, Integer count) {
			this.key = key; this.count = count;
		}
	}
	
	public static final String PROP_CIRCUIT_COUNT_INCREF = "CIRCUIT_COUNT_INCREF";
	public static final String PROP_CIRCUIT_COUNT_DECREF = "CIRCUIT_COUNT_DECREF";
	public static final String PROP_CIRCUIT_UPDATE = "CIRCUIT_UPDATE";
	
	protected EntityStore es;
	protected CircuitStore cs;
	
	/**
	 * ---------------------------------------------- TrackerHashMap
	 */
	class TrackerHashMap<K, V> extends HashMap<K, V> {
		
		/**
		 * Every value stored is a clone. Later edits to the caller's entity therefore do not
		 * change the remembered previous state, which entityUpdated compares against.
		 */
		public V put(K key, V value) {
			Entity e = (Entity)value;
			return super.put(key,(V)e.cloneEntity());
		}	
	}
	
	/**
	 * This is a mapping between entity keys and entities.
	 * Whenever we map an entity into the key, we always clone
	 * it so that we always have the last 'good' value of the
	 * object.
	 */
	protected Map<ESPK,Entity> pksToEntities = new TrackerHashMap<ESPK, Entity>();
	
    protected Entity currentEntity = null; 
	
	protected EntityType typeToListenerOn = null;
	
	public Tracker(EntityStore entityStore, CircuitStore cs) {
		this.es = entityStore;
		this.cs = cs;
	}
	/**
	 * Return the type of the entity you're interested in
	 * for creating the tracker
	 */
    protected abstract String getInterestedType();
    /**
     * where interested type is HTTPListener for example
     */
    protected abstract void initTypes() throws EntityStoreException;
    /**
     * ex.
     * /NetService[0]
     * /NetService[0]/Port[0]
     * /NetService[0]/Port[0]/Protocol
     * ...
     * /NetService[0]/Port[0]/Protocol/HTTPListener[0]
     *
     * etc. (where HTTPListener is an example)
     */
    protected abstract void initListeners() throws EntityStoreException;
	
    public Set<PropDef> getAvailableProperties(ESPK from, ESPK toDelegate) {
    	return getAvailableProperties(toDelegate);
    }
    
	public abstract Set<PropDef> getAvailableProperties(ESPK toDelegate);
	public abstract boolean interested(Entity entity);
	
	
	public void registerTypeToListenerOn(EntityType typeToListenerOn) {
		this.typeToListenerOn = typeToListenerOn;
	}
	protected ESPK getCircuitPK(Entity e) {
		return e.getReferenceValue("filterCircuit");
	}
	/**
	 * The tracker applies only if the store defines the interested type. Lookup errors count as
	 * not allowed.
	 */
	public boolean allowed() {
		try {
			EntityType type = es.getTypeForName(getInterestedType());
			if(type == null)
				return false;
			else
				return true;
		} catch (EntityStoreException e) {
			return false;
		}
	}
	/**
	 * Types must be resolved before the listeners walk the tree that uses them. Store failures
	 * become unchecked Errors.
	 */
	public void init() {
		try {
			initTypes();
			initListeners();
		} catch(EntityStoreException ese) {
			throw new Error(ese);
		}
	}
	
	public void dispose() {};
	
	/**
	 * Returns fresh copies from the store of the tracked entities whose filterCircuit resolves to
	 * refEntity.
	 */
	public List<Entity> getDelegatingEntities(Entity refEntity) {
		List<Entity> delegatingEntities = new ArrayList<Entity>();
		for(Iterator<Entity> it = pksToEntities.values().iterator(); it.hasNext(); ) {
			Entity e = it.next();
			
			try {
				if(e.containsKey("filterCircuit")) {
					Entity reffed = es.getEntity(getCircuitPK(e));
					if(reffed!=null && reffed.getPK().equals(refEntity.getPK()))
						delegatingEntities.add(es.getEntity(e.getPK()));
				}
			} catch(EntityStoreException ese) {
				Trace.error("Unable to determine referrings entity", ese);
			}
		}
		return delegatingEntities;
	}
	
    /**
     * Number of tracked entities that reference each circuit key. A circuit counts as firewalled
     * while its count is above zero.
     */
    private Map<ESPK,Integer> counts = new HashMap<ESPK,Integer>();
    
    protected void incRefCount(ESPK circuitPK) {
        
        // Entities with no circuit set store the null key, and it is never counted.
        if(circuitPK.equals(EntityStore.ES_NULL_PK))
            return;

        Integer i = counts.get(circuitPK);
        if(i == null)
            i = new Integer(1);
        else
            i = new Integer(i.intValue() + 1);
        counts.put(circuitPK, i);
        Trace.debug("Count for " + pp(circuitPK) + " : " + i);
        
        //once the count goes up to 1, set the view context
        if(i.intValue() == 1) {
            try {
				Circuit c = cs.getCircuit(circuitPK);
				if (c != null) {
					c.setViewContext(null,this);
				}
			} catch (EntityStoreException e) {
				Trace.error("Couldn't get circuit for pk "+circuitPK);
			}
        }
        // Sent as old and new values, for example a new count of 3 with an old count of 2.
        firePropertyChange(PROP_CIRCUIT_COUNT_INCREF,
        		new KeyCountPair(circuitPK,new Integer(i.intValue()-1)),
        		new KeyCountPair(circuitPK,i));
    }

    protected void decRefCount(ESPK circuitPK) {
        
        if(circuitPK.equals(EntityStore.ES_NULL_PK))
            return;
        
        Integer i = counts.get(circuitPK);
        // Decrementing an unseen key is logged and ignored, so no negative entry is created.
        if(i == null) {
            Trace.error("Previously unrecorded circuit count: " + circuitPK);
            return;
        }
        
        int val = i.intValue() - 1;
        Integer j = new Integer(val);
        counts.put(circuitPK, j);
        Trace.debug("Count for " + pp(circuitPK) + " : " + j);
        
        //once the count reaches zero, reset the view context
        if(val == 0) {
			try {
				Circuit c = cs.getCircuit(circuitPK);
				if (c != null) {
					c.setViewContext(null,CircuitContext.NULL_CONTEXT);
				}
			} catch (EntityStoreException e) {
				Trace.error("Couldn't get circuit for pk "+circuitPK);
			}
        }
        firePropertyChange(PROP_CIRCUIT_COUNT_DECREF,
        		new KeyCountPair(circuitPK,i),
        		new KeyCountPair(circuitPK,j));
    }
	protected String pp(ESPK pk) {
		if (pk instanceof PortableESPK) {
			return ((PortableESPK) pk).toShorthandString();
		}
		return pk.toString();
	}
	
	public boolean isCircuitFirewalled(Circuit circuit) {
	    
	    if(circuit != null) {
            ESPK pk = circuit.getEntity().getPK();
            // Counts are looked up by the portable form of the key, so the circuit key is
            // converted first.
            PortableESPK ppk = PortableESPK.toPortableKey(es, pk);
    	    Integer i = counts.get(ppk);
            if(i != null) {
                if(i.intValue() > 0)
                    return true;
            }
            return false;
	    }
	    else {
	        return false;
	    }
	}
    public Set<PropDef> getGeneratedProperties(ESPK toDelegate) {
    	return new HashSet<PropDef>();
    }

	public boolean containsEntity(ESPK espk) {
		return pksToEntities.containsKey(espk);
	}

	public void setCurrentInstance(Entity entity) {
		this.currentEntity = entity;
	}
	public Entity getCurrentInstance() {
		return this.currentEntity;
	}
	
	/*
	 * ----------------------------------------------------
	 * PropertyChange Support
	 * ----------------------------------------------------
	 */
	protected transient PropertyChangeSupport listeners;
	{
		listeners = new PropertyChangeSupport(this);
	}

	public void addPropertyChangeListener(PropertyChangeListener l) {
		listeners.addPropertyChangeListener(l);
	}
	public void removePropertyChangeListener(PropertyChangeListener l) {
		listeners.removePropertyChangeListener(l);
	}
	protected void firePropertyChange(String prop, Object old,
	    		Object newValue) {
		listeners.firePropertyChange(prop,old,newValue);
	}
	/**
	 * Remap the updated entity to the circuit it references.
	 */
	public void entityUpdated(Entity entity) {
		// Only entities of the tracked type carry a circuit reference. Updates to other entities
		// are ignored.
		if(entity.getType().equals(typeToListenerOn)) {
			//reset the reference count, we should register the new
			//circuit
			ESPK consumerPK = entity.getPK();
			Entity oldEntity = pksToEntities.get(consumerPK);
			if(oldEntity == null) {
				Trace.error("Unknown " + typeToListenerOn.getName() + ": " + consumerPK );
				return;
			}
			// oldEntity is the clone taken earlier, so it still holds the circuit reference as it
			// was before this update.
			ESPK oldCircuitPK = getCircuitPK(oldEntity);
			ESPK newCircuitPK = getCircuitPK(entity);
			pksToEntities.put(consumerPK, entity);
			if(!oldCircuitPK.equals(newCircuitPK)) {
				Trace.debug(typeToListenerOn.getName() + " points to circuit " + newCircuitPK);
				// The new circuit is incremented before the old one is decremented. A circuit
				// referenced by another handler thus never passes through zero in between.
				incRefCount(newCircuitPK);
				decRefCount(oldCircuitPK);
			}
			else {
				//if none changed, signal that one of the props on the
				//service has changed to our trackers ...
		        firePropertyChange(PROP_CIRCUIT_UPDATE,
		        		new KeyCountPair(newCircuitPK,0),
		        		new KeyCountPair(oldCircuitPK,0));
			}
		}
	}
	/**
	 * not used
	 */
	public void childUpdated(Entity entity) {
		
	}
	/**
	 * not used
	 */
	public void entityDeleted(ESPK pk) {
		
	}
	/**
	 * Remove the listener on the deleted child,
	 * Decrement the count
	 */
	public void childDeleted(ESPK parentPK, ESPK childPK) {
		// Only entities this tracker recorded are handled. Other deletions are ignored.
		if(pksToEntities.containsKey(childPK)) {
			Entity entity = pksToEntities.remove(childPK);
			if(entity.getType().equals(typeToListenerOn)) {
				ESPK circuitPK = getCircuitPK(entity);
				decRefCount(circuitPK);
				Trace.debug(typeToListenerOn.getName() + " deleted: " + entity);
			}
			try {
			    Trace.debug("Removing listener to " + childPK);
				es.deregisterChangeListener(childPK, this);
			} catch(EntityStoreException ese) {
				// Failing to deregister is treated as fatal, like listener registration failures.
				throw new Error(ese);
			}
		}
	}
	/**
	 * Add itself as a listener to
	 * added children...
	 * Increment the count for added entities of the tracked type
	 */
	public void childAdded(Entity entity) {
		EntityType type = entity.getType();
        if(interested(entity)) {
            ESPK pk = entity.getPK();
            // Recorded before the listener is registered, so an update arriving right away finds
            // the old entity.
            pksToEntities.put(pk, entity);
            try {
            		es.registerChangeListener(pk, this);
            }catch(EntityStoreException ese) {
            		throw new Error(ese);
            }
            if(type.equals(typeToListenerOn)) {
            		Trace.debug("New " + typeToListenerOn.getName() + " added: " + entity);
            		// Only the tracked handler type adds a reference. Container entities are only
            		// listened to.
            		incRefCount(getCircuitPK(entity));
            }
        }
	}
}
