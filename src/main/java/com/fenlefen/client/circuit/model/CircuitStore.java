/*
 * Keeps a client-side model of filter circuits in step with an entity store. Circuits are built on
 * demand from store entities and cached under both the key the caller used and the portable key.
 * Store callbacks (childAdded, childUpdated, childDeleted, entityUpdated, entityDeleted) and
 * filter property changes keep them current. Public setters update the model and the store, then
 * fire the notifications inherited from NotifyingCircuitStore. setEntityStore must succeed before
 * initTrackers, and initTrackers must run before getCircuit, which consults the delegate tracker;
 * clear releases listeners, disabled images, trackers and the store.
 */
package com.fenlefen.client.circuit.model;

import com.fenlefen.client.manager.FilterTypesContainer;
import com.fenlefen.client.manager.ManagerEntityStore;
import com.fenlefen.client.manager.filter.DefaultGUIFilter;
import com.fenlefen.client.manager.filter.GUIFilter;
import com.fenlefen.client.manager.filter.PropertySynchronizer;
import com.fenlefen.client.manager.ui.ContextLabelProvider;
import com.fenlefen.common.ResourceBase;
import com.fenlefen.config.ConfigContext;
import com.fenlefen.es.ESChangeListener;
import com.fenlefen.es.ESPK;
import com.fenlefen.es.Entity;
import com.fenlefen.es.EntityStore;
import com.fenlefen.es.EntityStoreException;
import com.fenlefen.es.EntityType;
import com.fenlefen.es.Field;
import com.fenlefen.es.UnknownTypeException;
import com.fenlefen.es.Value;
import com.fenlefen.es.xes.PortableESPK;
import com.fenlefen.store.util.EntityNamingUtil;
import com.fenlefen.trace.Trace;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Image;

public class CircuitStore extends NotifyingCircuitStore implements ESChangeListener, PropertyChangeListener {
	
	protected final ResourceBase localizer = new ResourceBase(this.getClass());
	
	private ManagerEntityStore es;

	/**
	 * Several keys can map to the same Circuit, the caller's key and the entity's own key, so
	 * getAllCachedCircuits collapses duplicates through a set.
	 */
	private Map<ESPK, Circuit> circuitCache;
	
	/**
	 * Assigned in setEntityStore in this order; a lookup failure there also leaves the store
	 * unset.
	 */
	private EntityType TYPE_CIRCUIT;
	private EntityType TYPE_FILTER;
	private EntityType TYPE_CONTAINER;
	/**
	 * Keys are a type name plus the ENABLED or DISABLED suffix, for example "X.enabled" and
	 * "X.disabled" for type X.
	 */
	private Map<String, Image> imagesForTypes;
	
	/**
	 * Keys of circuits whose construction is in progress in getCircuitForKey, used to refuse a
	 * re-entrant build of the same circuit.
	 */
	private Set<ESPK> buildingCircuits = new HashSet<ESPK>();
	private static final String ENABLED = ".enabled";
	private static final String DISABLED = ".disabled";
	
	public CircuitStore() {
		imagesForTypes = new HashMap<String, Image>();
		circuitCache = new HashMap<ESPK, Circuit>();
	}
	
	/**
	 * The three types are resolved before the store is kept, so on an unknown type or a store
	 * error the method returns with es left as it was.
	 */
	public void setEntityStore(ManagerEntityStore es) {
		if (es == null) {
			throw new IllegalArgumentException("EntityStore cannot be null");
		}
		try {
			TYPE_CIRCUIT = es.getTypeForName("FilterCircuit");
			TYPE_FILTER = es.getTypeForName("Filter");
			TYPE_CONTAINER = es.getTypeForName("CircuitContainer");
		} catch (UnknownTypeException e) {
			//not an error - it just isnt a valid set of config for this to work
			Trace.debug("Configuration not applicable for circuit store");
			return;
		} catch (EntityStoreException ese) {
			Trace.error(ese);
			return;
		}
		this.es = es;		
	}
	
	/**
	 * Loop tracker for circuits that call other circuits; created in initTrackers and read by
	 * getCircuit, allowCircuitDelegate and loadTrackers.
	 */
	private CircuitDelegateTracker tracker;
	private Vector<Tracker> trackers = new Vector<Tracker>();
	/**
	 * Builds the delegate tracker, then each built-in tracker and one tracker per concrete
	 * TransportModule subtype, keeping only those whose allowed() is true, and finally calls
	 * init() on every kept tracker in insertion order.
	 */
	public void initTrackers() {
		
		//THIS GUY NEEDS TO BE CREATED FIRST 
		this.tracker = new CircuitDelegateTracker(es);

		// first build the internal trackers
		FirewallTracker firewallTracker = new FirewallTracker(es, this);
		if(firewallTracker.allowed()) {
			trackers.add(firewallTracker);
		}
		
		SMTPHELOTracker heloTracker = new SMTPHELOTracker(es, this);
		if(heloTracker.allowed()) {
			trackers.add(heloTracker);
		}
		
		SMTPAUTHTracker authTracker = new SMTPAUTHTracker(es, this);
		if(authTracker.allowed()) {
			trackers.add(authTracker);
		}
		
		SMTPMAILTracker mailTracker = new SMTPMAILTracker(es, this);
		if(mailTracker.allowed()) {
			trackers.add(mailTracker);
		}
		
		SMTPRCPTTracker rcptTracker= new SMTPRCPTTracker(es, this);
		if(rcptTracker.allowed()) {
			trackers.add(rcptTracker);
		}
		
		SMTPDATATracker dataTracker= new SMTPDATATracker(es, this);
		if(dataTracker.allowed()) {
			trackers.add(dataTracker);
		}
		FTPScannerTracker ftpTracker= new FTPScannerTracker(es, this);
		if(ftpTracker.allowed()) {
			trackers.add(ftpTracker);
		}

		// grab trackers from the transports
		try {
			for (String subtype : es.getSubtypes("TransportModule")) {
				EntityType t = es.getTypeForName(subtype);
					
				if(t.isAbstract() == false) {
					// Each concrete subtype names its descriptor class in the constant field
					// descriptorClass; it is loaded with the thread's context class loader and
					// created through its no-argument constructor.
					String className = t.getConstantField("descriptorClass").getValues()[0].getData();
					ClassLoader clazzL = Thread.currentThread().getContextClassLoader();
					Class<?> clazz = Class.forName(className, true, clazzL);
					ITransportDescriptor trans = (ITransportDescriptor)clazz.newInstance();
					Tracker tracker = trans.createTracker(es, this);
					
					if(tracker.allowed()) {
						trackers.add(tracker);
					}
				}
			}
		}
		catch(Throwable t) {
			// Any failure, such as an unknown class or a failed cast, stops the scan of the
			// remaining subtypes, but trackers already kept are still initialised below.
			t.printStackTrace();
		}
		
		// now initialize all trackers
		for(int i=0;i<trackers.size();i++) {
			trackers.get(i).init();
		}
	}
	
	public Vector<Tracker> getGenericTrackers() {
		// Returns a copy, so changes made by callers do not reach the store's own list.
		return new Vector<Tracker>(trackers);
	}
	
	public CircuitDelegateTracker getCircuitDelegateTracker() {
		return this.tracker;
	}
	
	/**
	 * True while at least one circuit is being built by getCircuitForKey.
	 */
	boolean containsBuildingCircuit() {
		if(buildingCircuits.size() > 0) {
			return true;
		}
		return false;
	}
	
	/**
	 * A tracker added here is not passed to init() by this method, unlike those collected in
	 * initTrackers.
	 */
	public void addTracker(Tracker tracker) {
		if(tracker.allowed()) {
			this.trackers.add(tracker);
		}
	}
	
	public boolean allowCircuitDelegate(ESPK circuitPK, ESPK targetCircuitPK) {
		// Allowed exactly when the delegate tracker reports no loop from circuitPK to
		// targetCircuitPK.
		return tracker.createsLoop( circuitPK, targetCircuitPK) == false;
	}
	
	
	public Image[] getImagesForFilter(IFilter filter) {
		EntityType type = filter.getFilter().getEntity().getType();
		return getImagesForType(type);
	}
	
	public Image[] getImagesForType(EntityType t) {
		// Index 0 holds the enabled image and index 1 the disabled one; either is null when no
		// image was registered for the type.
		Image[] images = new Image[2];
		images[0] = imagesForTypes.get(t.getName() + ENABLED);
		images[1] = imagesForTypes.get(t.getName() + DISABLED);
		return images;
	}
	
	/**
	 * A null image or type is ignored. The enabled image is replaced on each call, but the
	 * disabled image is derived with SWT.IMAGE_DISABLE only the first time, so a later enabled
	 * image keeps the earlier greyed copy.
	 */
	public void setImageForType(EntityType t, Image image) {
		if (image == null || t == null) {
			return;
		}
		imagesForTypes.put(t.getName() + ENABLED, image);
		if (imagesForTypes.get(t.getName() + DISABLED) == null) {
			Image dis = new Image(image.getDevice(), image, SWT.IMAGE_DISABLE);				
			imagesForTypes.put(t.getName() + DISABLED, dis);
		}
	}
	
	/**
	 * A key that is not already a PortableESPK is converted using the current store, so the
	 * circuit ends up under the portable key and under its entity's own key.
	 */
	private void cache(ESPK circuitPK, Circuit c) {
		PortableESPK ppk = circuitPK instanceof PortableESPK? (PortableESPK)circuitPK : PortableESPK.toPortableKey(es, circuitPK);
		circuitCache.put(ppk, c);
		circuitCache.put(c.getEntity().getPK(), c);
	}
	
	/**
	 * A cache hit returns at once. On a miss the circuit is built, cached, registered with the
	 * delegate tracker if new, and its branches checked; null means no circuit exists for the key.
	 */
	public Circuit getCircuit(ESPK circuitPK) throws EntityStoreException {
		// check the cache first
        Circuit c = circuitCache.get(circuitPK);
        if (c == null) {
        	// not cached, look up
        	c = getCircuitForKey(circuitPK);
        	if (c != null) {
        		// found it, store it
        		cache(circuitPK, c);
        		// verify that its being tracked for the cycle tracker
        		if (tracker.isTracking(c) == false) {
        			Trace.debug(c + " was unknown to the circuit tracker - tracking now...");
        			// track if its new
        			try {
						tracker.track(c);
					} catch (EntityStoreException ese) {
						// should never happen, but bookkeeping
						Trace.error("Unable to track circuit " + c, ese);
					}
        		}
        		// Runs only when the circuit enters the cache, so outside links are repaired once
        		// per load.
        		validateCircuit(c);
        	}
        }
		return c;
	}
	
	/**
	 * Detaches this store and the store listeners from every cached filter and clears each
	 * circuit. It disposes only the disabled images, which setImageForType created itself, then
	 * drops the store and the trackers, so setEntityStore and initTrackers must run again before
	 * reuse.
	 */
	public void clear() {
		Iterator<Circuit> it = getAllCachedCircuits().iterator();
		while (it.hasNext()) {
			Circuit circuit = it.next();
			try {
				Iterator<IFilter> fit = circuit.getAllFilters().iterator();
				while (fit.hasNext()) {
					IFilter filter = fit.next();
					filter.removePropertyChangeListener(this);
					Entity entity = filter.getFilter().getEntity();
					if (entity != null) {
						es.deregisterChangeListener(entity.getPK(), filter);
					}
				}
			} catch (EntityStoreException exp) {
				// A store error stops listener removal for this circuit only; the circuit is still
				// cleared and the loop goes on.
				Trace.error("Problem removing listener: " + exp);
				Trace.debug(exp);
			}
			circuit.clear();
		}
		circuitCache.clear();
		Iterator<String> diters = imagesForTypes.keySet().iterator();
		while (diters.hasNext()) {
			String imageName = diters.next();
			if (imageName.endsWith(DISABLED)) {
				imagesForTypes.get(imageName).dispose();
			}
		}
		imagesForTypes.clear();
		es = null;
		
		for(Tracker t : trackers) {
			t.dispose();
		}
		trackers.clear();
		tracker = null;
	}
	
	public Collection<Circuit> getAllCachedCircuits() {
		Set<Circuit> circuits = new HashSet<Circuit>();
		circuits.addAll(circuitCache.values());
		return circuits;
	}

	//This is where changes to filter fields will pass through
	public void childUpdated(Entity filterEntity) {
		Trace.debug("Updating entity: " + filterEntity);
		// BoundCircuit children are skipped; every other child update is handed to
		// PathSynchronizer to run later.
		if (filterEntity.getType().getName().equals("BoundCircuit") == false) {
			PathSynchronizer.syncLater(this, filterEntity);
		}
	}

	
	private void validateCircuit(Circuit c) {
		//any branch pointing at a filter outside this circuit is reset to the null key
		for (IFilter f : c.getAllFilters()) {
			Entity e = f.getFilter().getEntity();
			ESPK pass = e.getReferenceValue("successNode");
			ESPK fail = e.getReferenceValue("failureNode");
			boolean badlink = false;
			try {
				if (!EntityStore.ES_NULL_PK.equals(pass) && c.getFilterForPK(pass) == null) {
					badlink = true;
					e.setReferenceField("successNode", EntityStore.ES_NULL_PK);
				}
				if (!EntityStore.ES_NULL_PK.equals(fail) && c.getFilterForPK(fail) == null) {
					badlink = true;
					e.setReferenceField("failureNode", EntityStore.ES_NULL_PK);
				}
				// The entity is saved once even when both links were bad; for example a
				// successNode naming another circuit's filter is saved as ES_NULL_PK.
				if (badlink) {
					Trace.error("Externally branching filter found: [" + e.getPK() + "] - Fixing...");
					es.updateEntity(e);
				}
			} catch (EntityStoreException ese) {
				Trace.error("Problem fixing external filter links", ese);
			}
		}		
	}
	
	/**
	 * A child already in the circuit is ignored, so a filter is never wrapped twice. So is any
	 * child whose type does not derive from Filter.
	 */
	public void childAdded(Entity filterEntity) {
		ESPK circuitPK = filterEntity.getParentPK();
		Circuit c = null;
		try {
			// If the circuit was not cached, this builds it from the store's children, so it may
			// already hold the new child and return at the check below.
			c = getCircuit(circuitPK);
			if (c.getFilterForPK(filterEntity.getPK()) != null) {
				return;
			}
			if (es.getTypeForName("Filter").isAncestorOfType(filterEntity.getType())) {
				addFilterToCircuit(c, filterEntity);
				PathSynchronizer.syncLater(this, filterEntity);
			}
		} catch (EntityStoreException ese) {
			Trace.error("Unable to add new filter to circuit: " + c + " " + filterEntity, ese);
		}
	}

	/**
	 * Removes the first filter whose entity key matches; an unknown filter key leaves the circuit
	 * unchanged, and no removal event is fired here.
	 */
	public void childDeleted(ESPK circuitPK, ESPK filterPK) {
		Circuit c;
		try {
			c = getCircuit(circuitPK);
		} catch (EntityStoreException ese) {
			Trace.error("Problem while processing child deleted", ese);
			return;
		}
		Iterator<IFilter> it = c.getAllFilters().iterator();
		IFilter f;
		while (it.hasNext()) {
			f = it.next();
			if (f.getFilter().getEntity().getPK().equals(filterPK)) {
				c.remove(f);
				return;
			}
		}
		
	}

	/**
	 * Only a circuit already cached under this exact key is refreshed. Start and fault are matched
	 * by key, and a key with no matching filter leaves the previous start or fault in place.
	 */
	public void entityUpdated(Entity circuitEntity) {
		ESPK pk = circuitEntity.getPK();
		if (circuitCache.containsKey(pk) == false) {
		    //not one we care about
		    return;
		}
		Trace.debug("Updating circuit: " + pk);
		Circuit c;
        try {
            c = getCircuit(circuitEntity.getPK());
	    } catch (EntityStoreException ese) {
	        Trace.error("Problem while processing entity update", ese);
	        return;
	    }

		//copy over the root and fault
		ESPK start = circuitEntity.getReferenceValue("start");
		ESPK fault = circuitEntity.getReferenceValue("fault");
		for (IFilter filter : c.getAllFilters()) {
			if (filter.getFilter().getEntity().getPK().equals(start)) {
				c.setStart(filter);
			} else if (filter.getFilter().getEntity().getPK().equals(fault)) {
				c.setFaultProcessor(filter);
			}
		}
		c.setEntity(circuitEntity);
		// purge drops every old key for the circuit before cache stores it again under the current
		// keys.
		purge(c);
		cache(circuitEntity.getPK(), c);
		fireCircuitUpdatedEvent(c);
	}

	/**
	 * Removing through values() deletes one mapping per call, so the loop repeats until no key
	 * maps to c; with two keys for c it makes three calls, the last returning false.
	 */
	private void purge(Circuit c) {
		boolean removed = circuitCache.values().remove(c);
		while (removed) {
			removed= circuitCache.values().remove(c);
		}
	}
	
	
	/**
	 * Deregisters this store even when the circuit was not cached; a cached circuit is announced
	 * as removed.
	 */
	public void entityDeleted(ESPK circuitPK) {
		if (circuitCache.containsKey(circuitPK)) {
			Circuit c = circuitCache.remove(circuitPK);
			purge(c);
			c.removeAllPropertyChangeListeners();
			fireCircuitRemovedEvent(c);
		}
		//deregister
		try {
			//in case of full removal
			es.deregisterChangeListener(circuitPK, this);
		} catch (EntityStoreException e) {
			Trace.error(e);
		}
	}

	/**
	 * The container is registered for its own entity's store changes before the filter-added event
	 * fires.
	 */
	private IFilter addFilterToCircuit(Circuit c, Entity fe) throws EntityStoreException {
		IFilter fc = getContainerForEntity(c, fe);
		Trace.debug("Got the filter " + fc + " for the entity " + fe.getPK());
		c.addFilter(fc);
		es.registerChangeListener(fe.getPK(), fc);
		fireFilterAddedEvent(c, fc);
		return fc;
	}
	
	//creates objects and add listeners - this should be the only place 
	//where the client gets a monitored Circuit
	private Circuit getCircuitForKey(ESPK circuitPK) throws EntityStoreException {
		Entity ce;
		try {
			ce = es.getEntity(circuitPK);
		} catch (EntityStoreException ese) {
			//not a valid PK
			Trace.debug("Unknown Circuit: " + circuitPK, ese);
			return null;
		}
		// the store answers null for a key it does not hold, such as a deleted policy's
		if (ce == null) {
			return null;
		}
		// The key is replaced by the entity's own key, so the cache checks and the building set
		// use one form.
		circuitPK = ce.getPK();
		// The same entity may already be cached under another key; purge removes those entries,
		// and the caller's cache call adds them back under both keys.
		if (circuitCache.containsKey(ce.getPK())) {
			Circuit c = circuitCache.get(ce.getPK());
			purge(c);
			return c;
		}
		//ensure that this is a valid circuit
		if (ce.getType().equals(TYPE_CIRCUIT)) {
			// A filter set-up that re-enters getCircuit for the circuit under construction gets
			// null here instead of recursing.
			if (buildingCircuits.contains(circuitPK)) {
				Trace.error("Recursive call to CircuitStore to get circuit: " + PortableESPK.toPortableKey(es,circuitPK).toShorthandString());
				return null;
			}
			try {
				buildingCircuits.add(circuitPK);
				Trace.debug("Creating circuit for pk " + circuitPK);
				Map<ESPK, IFilter> pksToFilters = new HashMap<ESPK, IFilter>();
				Circuit circuit = new Circuit(ce);
				//build the circuit in case a filter has a reference to an unloaded filter
				for (ESPK fpk : es.listChildren(circuitPK, TYPE_FILTER)) {
					// Every child is wrapped before any link is resolved, so a link to a later
					// child still finds its container.
					Entity fe = es.getEntity(fpk);
					IFilter fc = addFilterToCircuit(circuit, fe);
 					pksToFilters.put(fe.getPK(), fc);
				}
				//resolve the pks to the filters, set pass/fails
				Iterator<IFilter> it = circuit.getAllFilters().iterator();
				while (it.hasNext()) {
					IFilter f = it.next();
					Entity fe = f.getFilter().getEntity();
					ESPK other = fe.getReferenceValue("successNode");
					// A link to ES_NULL_PK or to a key outside this circuit has no map entry and
					// yields a null node.
					f.setSuccessNode(pksToFilters.get(other));
					other = fe.getReferenceValue("failureNode");
					f.setFailureNode(pksToFilters.get(other));
				}
				//set root and fault
				ESPK startPK = ce.getReferenceValue("start");
				// As with filter links, a start or fault key outside the circuit leaves that role
				// null.
				circuit.setStart(pksToFilters.get(startPK));
				ESPK faultPK = ce.getReferenceValue("fault");
				circuit.setFaultProcessor(pksToFilters.get(faultPK));
				// Registered only after a complete build; entityDeleted deregisters it.
				es.registerChangeListener(circuitPK, this);
				return circuit;
			} finally {
				// Removed in finally, so a failed build does not block a later attempt.
				buildingCircuits.remove(circuitPK);
			}
		} else {
			//some other type of entity (probably wrong pk)
			Trace.error("Entity [" + circuitPK + "] is of unexpected type: " + ce.getType(), new IllegalArgumentException());
			return null;
		}
	}
	
	//create the filter container for the entity and listen to its property changes
    public DefaultGUIFilter getContainerForEntity(Circuit context, Entity fe) throws EntityStoreException {
    	try {	
    		ConfigContext ctx = es.getSolutionPack();
    		DefaultGUIFilter container = (DefaultGUIFilter) ctx.createFilterContainer(fe);
    		try {
    			if (fe.getParentPK() != null) {
    				container.configureFilter(ctx, fe);
    				
    				if(container instanceof PropertySynchronizer) {
    					((PropertySynchronizer)container).doProps(ctx);
    				}
    			}
    		} catch (EntityStoreException exp) {
    			Trace.error(exp);
    		}
			container.addPropertyChangeListener(this);
    		return container;
		} catch (Exception e) {
			throw new EntityStoreException("Problem creating container for filter entity", e);
		}
	}
  
    /**
     * Persists a filter that is not yet stored into the circuit. Circuit listening is paused while
     * the child is added, so childAdded does not also build a container for it. If the store
     * fails, the filter is taken out of the circuit. A name that a filter of the same type in the
     * circuit already has is changed to a free one, "name (2)" and so on.
     */
    public IFilter addFilterToCircuit(Circuit circuit, IFilter filter) throws EntityStoreException {
    	if (circuit.getAllFilters().contains(filter) == false) {
    		boolean listening = true;
    		try {
    		    ESPK circuitPK = circuit.getEntity().getPK();
    		    Entity fe = filter.getFilter().getEntity();
    		    // The free name is set before the add, so the stored entity already carries it.
    		    fe.setStringField("name", EntityNamingUtil.getUniqueNameForType(es, circuitPK, fe.getStringValue("name"), fe.getType()));
    		    es.deregisterChangeListener(circuitPK, this);
    		    // Records whether the circuit listener must be restored if a later step throws.
    		    listening = false;
        		ESPK pk = es.addEntity(circuitPK, fe);
        		Entity newEntity = es.getEntity(pk);
        		DefaultGUIFilter container = (DefaultGUIFilter) filter;
	        	container.configureFilter(es.getSolutionPack(), newEntity);
	        	// a filter added again after removeFilterFromCircuit is listened to again, once
	        	filter.removePropertyChangeListener(this);
	        	filter.addPropertyChangeListener(this);
	        	es.registerChangeListener(pk, filter);
        		circuit.addFilter(filter); //add again to get nodes when deregistered/reregistered
        		es.registerChangeListener(circuitPK, this);
        		listening = true;
        		fireFilterAddedEvent(circuit, container);
	        	return filter;
    		} catch (EntityStoreException ese) {
    			// Restores circuit listening only when the failure came after it was paused.
    			if (!listening) {
    				try {
    					es.registerChangeListener(circuit.getEntity().getPK(), this);
    				} catch (EntityStoreException rese) {
    					Trace.error(rese);
    				}
    			}
    			circuit.remove(filter);
    			throw ese;
    		}
		} else {
			throw new IllegalArgumentException("Filter already in Circuit");
		}
    }

    /**
     * Clears every reference to the filter held by any entity in the store, value by value, and
     * saves each referrer; the filter's own entity and the model's node links are left alone. A
     * store error is printed and stops the remaining referrers.
     */
    public void disconnectFilter(Circuit circuit, IFilter filter) {
    	if (circuit.getAllFilters().contains(filter)) {
	    	try {
	    		Entity fe = filter.getFilter().getEntity();
	    		ESPK fPK = fe.getPK();
				Iterator<ESPK> referrers = es.findReferringEntities(fPK).iterator();
				while (referrers.hasNext()) {
					ESPK rPK = referrers.next();
					Entity e = es.getEntity(rPK);
					List<Field> references = e.getReferenceFields();
					Iterator<Field> fit = references.iterator();
					while (fit.hasNext()) {
						Field f = fit.next();
						List<Value> vals = f.getValueList();
						for (int j = 0; j < vals.size(); j++) {
							// For example a referrer whose successNode holds this filter's key
							// gets ES_NULL_PK in that slot, while other values keep their places.
							if (fPK.equals(vals.get(j).getRef())) {
								vals.set(j, new Value(EntityStore.ES_NULL_PK));
							}
						}
						f.setValues(vals);
					}
					es.updateEntity(e);
				}
			} catch (EntityStoreException ese) {
				ese.printStackTrace();
			}
    	} else {
    		throw new IllegalArgumentException("Filter not in Circuit");
    	}    	
    }
    
    /**
     * References are cleared first so nothing points at the deleted key, and the store listener
     * goes before the entity is deleted. disconnectFilter catches its own errors, so deletion goes
     * ahead even if it failed.
     */
    public void removeFilterFromCircuit(Circuit circuit, IFilter filter) {
    	if (circuit.getAllFilters().contains(filter)) {
        	try {
        		disconnectFilter(circuit, filter);
        		ESPK fPK = filter.getFilter().getEntity().getPK(); 
				es.deregisterChangeListener(fPK, filter);
				es.deleteEntity(fPK);
				circuit.remove(filter);
				fireFilterRemovedEvent(circuit, filter);
				filter.removePropertyChangeListener(this);
		    } catch (EntityStoreException ese) {
				ese.printStackTrace();
			}
    	} else {
			throw new IllegalArgumentException("Filter not in Circuit");
		}
    }
    
	/**
	 * The copy is wrapped and configured, then stored under a free name by
	 * addFilterToCircuit(Circuit, IFilter).
	 */
	public IFilter createFilterCopyInCircuit(Circuit circuit, IFilter filter) throws EntityStoreException {
		//Clone, Configure, stick in
		Entity newEntity = filter.getFilter().getEntity().createCopy();
		IFilter fc = getContainerForEntity(circuit, newEntity);
		 
		return addFilterToCircuit(circuit, fc);
	}
	
	/**
	 * The model is linked before the store is updated: a link that closes a loop is undone in the
	 * model and refused with CycleException, so the store never holds it. A null passNode clears
	 * the link.
	 */
	public void setFilterPassNode(IFilter f, IFilter passNode) {
		try {			
			ESPK target = passNode == null ? EntityStore.ES_NULL_PK : passNode.getFilter().getEntity().getPK();
			Entity ef = f.getFilter().getEntity();
			IFilter old = f.getSuccessNode();
			try {
				f.setSuccessNode(passNode);
			} catch (CycleException ce) {
				f.setSuccessNode(old);
				// CycleException is unchecked, so it passes the EntityStoreException catch and
				// reaches the caller.
				throw ce;
			}
			ef.setReferenceField("successNode", target);
			es.updateEntity(ef);
			fireFilterUpdatedEvent(getCircuit(ef.getParentPK()), f);
		} catch (EntityStoreException ese) {
			ese.printStackTrace();
		}
	}
	
	/**
	 * Same steps as setFilterPassNode for failureNode: the model first, undone on CycleException,
	 * then the store.
	 */
	public void setFilterFailNode(IFilter f, IFilter failNode) {
		try {			
			ESPK target = failNode == null ? EntityStore.ES_NULL_PK : failNode.getFilter().getEntity().getPK();
			Entity ef = f.getFilter().getEntity();
			IFilter old = f.getFailureNode();
			try {
				f.setFailureNode(failNode);
			} catch (CycleException ce) {
				f.setFailureNode(old);
				throw ce;
			}
			ef.setReferenceField("failureNode", target);
			es.updateEntity(ef);
			fireFilterUpdatedEvent(getCircuit(ef.getParentPK()), f);
		} catch (EntityStoreException ese) {
			ese.printStackTrace();
		}
	}
	
	/**
	 * The store is written before the model, so a store error skips the model change and the
	 * event.
	 */
	public void setStartNodeForCircuit(Circuit c, IFilter f) {
		try {
			Entity ce = c.getEntity();
			ce.setReferenceField("start", f == null ? EntityStore.ES_NULL_PK : f.getFilter().getEntity().getPK());
			es.updateEntity(ce);
			c.setStart(f);
			fireCircuitUpdatedEvent(c);
		} catch (EntityStoreException ese) {
			ese.printStackTrace();
		}
	}
	
	/**
	 * Same steps as setStartNodeForCircuit, for the fault field.
	 */
	public void setFaultProcessorForCircuit(Circuit c, IFilter f) {
		try {
			Entity ce = c.getEntity();
			ce.setReferenceField("fault", f == null ? EntityStore.ES_NULL_PK : f.getFilter().getEntity().getPK());
			es.updateEntity(ce);
			c.setFaultProcessor(f);
			fireCircuitUpdatedEvent(c);
		} catch (EntityStoreException ese) {
			ese.printStackTrace();
		}
	}
	
	public void removeCircuit(Circuit c) throws EntityStoreException {
		Entity ce = c.getEntity();
		// entityDeleted announces the removal
		es.deleteEntity(ce.getPK());
	}
	
	/**
	 * The copy goes under the store root and is built through getCircuit, which caches it and
	 * registers for its changes.
	 */
	public Circuit addCircuitCopy(Circuit orig) throws EntityStoreException {
		Entity newCE = orig.getEntity().createCopy();
		ESPK newCPK = es.addEntity(es.getRootPK(), newCE);
		Circuit c = getCircuit(newCPK);
		fireCircuitAddedEvent(c);
		return c;
	}

	/**
	 * Only NAME changes are forwarded, as filter-updated events for the parent circuit; the event
	 * source must be an IFilter.
	 */
	public void propertyChange(PropertyChangeEvent evt) {
		if (evt.getPropertyName().equals("NAME")) {
			IFilter f = ((IFilter)evt.getSource());
			try {
				Circuit c = getCircuit(f.getFilter().getEntity().getParentPK());
				fireFilterUpdatedEvent(c, f);
			} catch (EntityStoreException ese) {
				Trace.error("Problem locating circuit", ese);
			}
		}		
	}
	
	/**
	 * A null type returns every cached filter; otherwise the type name must match exactly, so
	 * subtypes are excluded. Circuits are collapsed first, so a circuit cached under two keys adds
	 * its filters once.
	 */
	public Collection<IFilter> getAllCachedFilters(String type) {
		Vector<IFilter> v = new Vector<IFilter>();
		Iterator<Circuit> it = getAllCachedCircuits().iterator();
		while(it.hasNext()) {
			Circuit c = it.next();
			Iterator<IFilter> f = c.getAllFilters().iterator();
	    	while (f.hasNext()) {
	    		IFilter filter = f.next();
	    		if (type == null || filter.getFilter().getEntity().getType().getName().equals(type)) {
	    			v.add(filter);
	    		}
	    	}
		}
		return v;
	}
	
	/**
	 * Gives the same result as getAllCachedFilters(null).
	 */
	public Collection<IFilter> getAllCachedFilters() {
		Vector<IFilter> v = new Vector<IFilter>();
		Iterator<Circuit> it = getAllCachedCircuits().iterator();
		while(it.hasNext()) {
			Circuit c = it.next();
			Iterator<IFilter> f = c.getAllFilters().iterator();
	    	while (f.hasNext()) {
	    		IFilter filter = f.next();
	    		v.add(filter);
	    	}
		}
		return v;
	}
	
	
	/**
	 * Needs initTrackers first. Each CircuitCaller filter type adds its delegator handler to the
	 * delegate tracker and inserts its label provider at index 0, so the last one loaded ends up
	 * first in the list.
	 */
	public void loadTrackers(FilterTypesContainer typesContainer) {
		Iterator<GUIFilter> it = typesContainer.getAllFilters().iterator();
		while (it.hasNext()) {
			GUIFilter f = it.next();
			if (f instanceof CircuitCaller) {
				CircuitCaller cl = (CircuitCaller) f;
				tracker.addHandler(cl.getDelegatorHandler());
				ContextLabelProvider.getLabelProviders().add(
						0, cl.getLabelProvider());
			}
		}
	}
    
    ManagerEntityStore getManagerEntityStore() {
    	return es;
    }

}
