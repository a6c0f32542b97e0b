/*
 * Static helpers that find which entities refer to a circuit. getReferrers gathers them from two
 * sources: cached filters of each delegating filter type the CircuitDelegateTracker tracks whose
 * delegatesTo accepts the circuit, and the store's generic trackers. The two public methods run it
 * against the manager's selected entity store. Before returning, they replace circuit-reference
 * entities with their parent entity. On a store error they log it and return whatever they
 * collected so far.
 */
package com.fenlefen.client.circuit.model;

import com.fenlefen.client.manager.Manager;
import com.fenlefen.client.manager.ManagerEntityStore;
import com.fenlefen.es.Entity;
import com.fenlefen.es.EntityStoreException;
import com.fenlefen.es.EntityType;
import com.fenlefen.trace.Trace;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

/**
 * Determines the entities that reference a circuit.
 */
public class CircuitReferrer {

  /**
   *
   * Return all entities that reference this circuit.
   * @param currentCircuit Circuit - Input
   * @return Map - A map of referring entity, circuit context
   */
  public static Map<Entity, CircuitContext> getReferringContexts(Circuit currentCircuit) {
    // Returned empty when getReferrers yields null, and partly filled if a store lookup fails
    // partway through the loop.
    Map<Entity, CircuitContext> display = new HashMap<Entity, CircuitContext>();

    try {
      ManagerEntityStore store = Manager.getInstance().getSelectedEntityStore();
      CircuitStore cs = store.getCircuitStore();
      Map<Entity, CircuitContext> entities = getReferrers(cs, currentCircuit);
      if (entities != null) {
        for (Entity refer : entities.keySet()) {
          // A circuit-reference entity is a child, so the parent is used as the key. Two
          // references under the same parent collapse into one entry, and the context seen later
          // overwrites the earlier one.
          if (isCircuitReference(refer)) {
            Entity pRefer = store.getEntity(refer.getParentPK());
            display.put(pRefer, entities.get(refer));
          } else
            display.put(refer, entities.get(refer));
        }
        return display;
      }
    } catch (EntityStoreException ese) {
      Trace.error(ese);
    }
    return display;
  }
  
  /**
   *
   * Return all entities that reference this circuit .
   * @param currentCircuit Circuit - Input
   * @return Collection - The referring Entity objects
   */
  public static Collection<Entity> getReferringEntities(Circuit currentCircuit) {
    Collection<Entity> display = new Vector<Entity>();

    try {
      ManagerEntityStore store = Manager.getInstance().getSelectedEntityStore();
      CircuitStore cs = store.getCircuitStore();
      Map<Entity, CircuitContext> entities = getReferrers(cs, currentCircuit);
      if (entities != null) {
        for (Entity refer : entities.keySet()) {
          // Unlike the map version, the Vector keeps duplicates, so a parent holding two
          // circuit-reference children is added twice.
          if (isCircuitReference(refer)) {
            Entity pRefer = store.getEntity(refer.getParentPK());
            display.add(pRefer);
          } else
            display.add(refer);
        }
        return display;
      }
    } catch (EntityStoreException ese) {
      Trace.error(ese);
    }
    return display;
  }
  
  /**
   *
   * Return all entities that reference this circuit.
   * @param cs CircuitStore - Input
   * @param currentCircuit Circuit - Input
   * @return Map of referring Entity to CircuitContext, or null if the circuit has no entity
   */
  public static Map<Entity, CircuitContext> getReferrers(CircuitStore cs, Circuit currentCircuit) {
    Vector<Tracker> trackers = cs.getGenericTrackers();
    CircuitDelegateTracker cdt = cs.getCircuitDelegateTracker();
    Entity entity = currentCircuit.getEntity();
    if (entity != null) {
      Map<Entity, CircuitContext> delegators = new HashMap<Entity, CircuitContext>();
      Collection<String> types = cdt.getTrackedDelegatingFilterTypes();
      for (String filterType : types) {
        Collection<IFilter> filters = cs.getAllCachedFilters(filterType);
        for (IFilter f : filters) {
          // The cast assumes every cached filter of a tracked delegating type implements
          // ICircuitDelegate; any other filter would throw ClassCastException here.
          ICircuitDelegate delegator = (ICircuitDelegate) f;
          if (delegator.delegatesTo(currentCircuit))
            delegators.put(f.getFilter().getEntity(), delegator);
        }
      }
      // Tracker results only fill entities not already present. An entity found by both a filter
      // and a tracker keeps the filter as its context, and the first tracker to claim an entity
      // wins over later ones.
      for (int i = 0; i < trackers.size(); i++) {
        Tracker tracker = trackers.get(i);
        if (tracker.isCircuitFirewalled(currentCircuit)) {
          Collection<Entity> entities = tracker.getDelegatingEntities(entity);
          for (Entity ent : entities)
            if (!delegators.containsKey(ent))
              delegators.put(ent, tracker);
        }
        if (tracker instanceof FirewallTracker) {
          FirewallTracker ft = (FirewallTracker) tracker;
          Collection<Entity> entities = ft.getDelegatingGPEntities(entity);
          for (Entity ent : entities)
            if (!delegators.containsKey(ent))
              delegators.put(ent, tracker);
        }
      }
      return delegators;
    }

    // Null marks a circuit with no entity; both public callers then return an empty result.
    return null;
  }

  public static boolean isCircuitReference(Entity entity) {
    EntityType t = entity.getType();
    // extendsType matches subtypes too, so any type derived from either base also counts as a
    // circuit reference.
    if (t.extendsType("CircuitReference") || t.extendsType("OperationCircuitChain"))
      return true;
    else
      return false;
  }
}
