package com.fenlefen.client.circuit.model;

import com.fenlefen.es.ESChangeListener;
import com.fenlefen.es.ESPK;
import com.fenlefen.es.Entity;
import com.fenlefen.es.EntityStore;
import com.fenlefen.es.EntityStoreException;
import com.fenlefen.es.EntityType;
import com.fenlefen.es.UnknownTypeException;
import com.fenlefen.trace.Trace;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

/**
 * Determines the delegates of a Circuit.
 * Circuits delegate through filters such as CircuitDelegateFilters, CircuitChainFilters,
 * WSFilters, SwitchFilters and CircuitDelegatePerBodyFilters; each kind is handled by a
 * Delegator handler.
 *
 * This code tells you what the Delegates are for a given circuit, so that it can test for loops.
 */
public class CircuitDelegateTracker implements ESChangeListener {
  /**
   * Entity store whose circuits are tracked; this object registers itself as a change listener on
   * it.
   */
  private EntityStore es;
  private Delegator delegatorTracker;
  
  public static final String PROP_CIRCUIT_DELEGATES = "CIRCUIT_DELEGATES";
  
  private EntityType wsFilterType;
  
  public CircuitDelegateTracker(EntityStore es) {
    this.es = es;
    init();
  }
  
  /** 
   * PKs of tracked circuits, mapped to the PKs of the circuits they delegate to.
   */
  private Map<ESPK, Collection<ESPK>> circuitDelegates = new HashMap<ESPK, Collection<ESPK>>();
        
  /**
   * Only the delegate and chain handlers are always added; the other three are added only when the
   * store knows their type. A store error here is rethrown as an Error, so construction never
   * yields a half-built tracker.
   */
  private void init() {
    try {
      this.delegatorTracker = new Delegator(es);
      this.delegatorTracker.addHandler(new Delegator.CircuitDelegateFilterHandler());
      this.delegatorTracker.addHandler(new Delegator.CircuitChainFilterHandler());
      try {
        Delegator.Handler h = new Delegator.WSFilterHandler();
        // Kept so later events can tell WSFilter entities apart; stays null when the type is
        // unknown, and then no WSFilter children are listened to.
        wsFilterType = es.getTypeForName(h.getType());
        this.delegatorTracker.addHandler(h);
      } catch (UnknownTypeException ute) {
        Trace.debug("Not adding tracker for WSFilter - type not available: " + ute.getMessage());
      }      
      try {
        Delegator.Handler h = new Delegator.SwitchFilterHandler();
        es.getTypeForName(h.getType());
        this.delegatorTracker.addHandler(h);
      } catch (UnknownTypeException ute) {
        Trace.debug("Not adding tracker for SwitchFilterHandler - type not available: " + ute.getMessage());
      }      
      try {
        Delegator.Handler h = new Delegator.CircuitDelegatePerBodyFilterHandler();
        es.getTypeForName(h.getType());
        this.delegatorTracker.addHandler(h);
      } catch (UnknownTypeException ute) {
        Trace.debug("Not adding tracker for CircuitDelegatePerBodyFilterHandler - type not available: " + ute.getMessage());
      }      
    } catch (EntityStoreException ese) {
      throw new Error(ese);
    }
  }
  
  public void addHandler(Delegator.Handler h) {
    this.delegatorTracker.addHandler(h);    
  }
  
  public static class KeyDelegatesPair {
    public ESPK key;
    public Collection<ESPK> delegates;
    
    public KeyDelegatesPair(ESPK key, Collection<ESPK> delegates) {
      this.key = key;
      this.delegates = delegates;
    }
  }
  
  /**
   * Start tracking any delegates for this circuit. Calling this when
   * we're already tracking has no effect.
   * @param c
   */
  public void track(Circuit c) throws EntityStoreException {
    // The tracked map is keyed by circuit PK, so a second call would only register listeners
    // again.
    if(isTracking(c))
      return;
      
    ESPK circuitPK = c.getEntity().getPK();
    trackCircuit(circuitPK);
    // The circuit and each WSFilter child get this listener, because their child events arrive
    // here to keep the delegate list current.
    es.registerChangeListener(circuitPK, this);
    if (wsFilterType != null) {
      for(ESPK pk : es.listChildren(circuitPK, wsFilterType)) {
        es.registerChangeListener(pk, this);
      }
    }
  }
    
  public boolean isTracking(Circuit c) {
    // A tracked circuit always has a non-null collection, even an empty one, so null means
    // untracked.
    if(circuitDelegates.get(c.getEntity().getPK()) != null)
      return true;
    else
      return false;
  }
  
  private void trackCircuit(ESPK circuitPK) {
    try {      
      // A fresh collection is put into the map before it is filled, so a cycle read during
      // recording sees the new entry rather than the old one.
      Collection<ESPK> delegates = new Vector<ESPK>();                      
      Collection<ESPK> oldDelegates = circuitDelegates.get(circuitPK);
      if (oldDelegates == null)
        oldDelegates = new Vector<ESPK>();                      
                
      circuitDelegates.put(circuitPK, delegates);                      
      delegatorTracker.recordReferencesFromCircuit(circuitPK, delegates);
                
      // Listeners get old and new delegate lists as pairs; a circuit seen for the first time
      // reports an empty old list.
      firePropertyChange(PROP_CIRCUIT_DELEGATES, new KeyDelegatesPair(circuitPK, oldDelegates), new KeyDelegatesPair(circuitPK, delegates));
    } catch (EntityStoreException ese) {
      throw new Error("Unable to track circuit " + circuitPK, ese);
    }
  }
      
  public boolean createsLoop (ESPK circuitPK, ESPK targetCircuitPK) {    
    if (circuitPK == null || targetCircuitPK == null)
      throw new IllegalArgumentException ("Keys cannot be null");

    // A circuit delegating to itself is a loop.
    if (circuitPK.equals (targetCircuitPK))
      return true;

    // A target with the null PK refers to no circuit and so cannot close a loop.
    if (targetCircuitPK.equals(EntityStore.ES_NULL_PK))
      return false;
         
    // Seek any references from the target circuit back to circuit.
    Collection<ESPK> delegates = circuitDelegates.get(targetCircuitPK);
    // The target must already be tracked, otherwise its delegates are unknown.
    if (delegates == null) {
      throw new IllegalArgumentException("Unrecognized source circuit");
    }
        
    return seek(circuitPK, delegates);
  }
  
  /**
   * Depth-first search through the delegate graph with no visited set; it ends only while the
   * tracked graph has no cycle other than one through the target.
   */
  private boolean seek(ESPK target, Collection<ESPK> delegates) {
    for (ESPK candidatePK : delegates) {
      // Delegates set through a policy shortcut are portable keys; the map is keyed by entity key.
      candidatePK = entityKey(candidatePK);
      Collection<ESPK> next = circuitDelegates.get(candidatePK);
      if (candidatePK.equals(target) || (next != null && seek(target, next)))
        return true;
    }
    return false;
  }

  private ESPK entityKey(ESPK pk) {
    try {
      Entity e = es.getEntity(pk);
      return e == null ? pk : e.getPK();
    } catch (EntityStoreException ese) {
      throw new Error(ese);
    }
  }
  
  public String toString() {
    // The timestamp prefix tells apart successive dumps of the map.
    String desc = System.currentTimeMillis() + " Tracking Circuits:";
    for (ESPK pk : circuitDelegates.keySet()) {
      desc += "\n\t" + pk + " -> ";
      Collection<ESPK> pks = circuitDelegates.get(pk);
      for (Iterator<ESPK> ci = pks.iterator(); ci.hasNext(); ) {
        desc += ci.next();
        if (ci.hasNext())
          desc += ", ";
      }
    }
    return desc;
  }
  
  
  /**
   * Property change support.
   */
  protected transient PropertyChangeSupport listeners = new PropertyChangeSupport(this);
  /**
   * Registers a property listener.
   */
  public void addPropertyChangeListener(PropertyChangeListener l) {
    listeners.addPropertyChangeListener(l);
  }
  /**
   * Removes a property listener.
   */
  public void removePropertyChangeListener(PropertyChangeListener l) {
    listeners.removePropertyChangeListener(l);
  }
  /**
   * Fires a property change event.
   */
  protected void firePropertyChange(String prop, Object old, Object newValue) {
    listeners.firePropertyChange(prop, old, newValue);
  } 
  
  public Set<String> getTrackedDelegatingFilterTypes() {
    return delegatorTracker.getTrackedTypes();
  }
  
  public void entityUpdated (Entity entity) {
  }
  
  public void entityDeleted (ESPK pk) {
    // A deleted circuit just drops out of the map; any other deleted entity is taken to be a
    // listened-for WSFilter.
    if (circuitDelegates.containsKey(pk)) {
      circuitDelegates.remove(pk);
    } else {
      try {
        // If the entity was a listened-for WSFilter, we're no longer interested in it.
        es.deregisterChangeListener(pk, this);
      } catch (EntityStoreException e) {
        throw new Error("CircuitDelegateTracker - Couldn't deregister listener for WSFilter events");
      }
    }
  }

  // If the affected entity has a referenced parent that's a WSFilter we actually care about the parent, not the child.
  private Entity remap(Entity entity) {
    try {
      // Lookup of the parent lets a change under a WSFilter count as a change to that filter.
      Entity parent = es.getEntity(entity.getParentPK());
      if (parent.getType().equals(wsFilterType)) {
        entity = parent;
      }
    } catch (EntityStoreException ese) {
      throw new Error(ese);
    }      
    return entity;
  }
  
  public void childAdded (Entity entity) {
    // A newly added WSFilter is listened to as well, so its later child changes also reach this
    // tracker.
    if (entity.getType().equals(wsFilterType)) {
      try {
        es.registerChangeListener(entity.getPK(), this);
      } catch (EntityStoreException ese) {
        throw new Error(ese);
      }
    }
    else {
      entity = remap(entity);
    }
    if(delegatorTracker.isTracking(entity.getType())) {
      // Delegates of the new filter are appended to its parent circuit's current list in place,
      // with no property change fired.
      Collection<ESPK> delegates = circuitDelegates.get(entity.getParentPK());
      delegatorTracker.recordReferencesFromEntity(entity, delegates);
    }      
  }
  
  public void childUpdated (Entity entity) {
    entity = remap(entity);     
    if(delegatorTracker.isTracking(entity.getType())) {
      // A change to a tracked filter rebuilds the whole delegate list of its circuit and notifies
      // listeners.
      trackCircuit(entity.getParentPK());
    } 
  } 
  
  public void childDeleted (ESPK parentPK, ESPK childPK) {
    if (circuitDelegates.containsKey(parentPK)) {
      trackCircuit(parentPK);
    } else {
      // It wasn't the parent entity that got affected; instead a grandparent of some sort must have been.
      try {    
        // The deleted child sat one level deeper, so the circuit is the parent's parent.
        trackCircuit(es.getEntity(parentPK).getParentPK());
      }  catch (EntityStoreException ese) {
        throw new Error(ese);
      }
    }
  }
}
