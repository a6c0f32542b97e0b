/*
 * Models one circuit as filter nodes linked by success and failure paths, and tracks which
 * property definitions the circuit requires, generates and consumes. Structural changes (adding,
 * removing or relinking filters) rebuild the connected graphs, with a cycle check on validation,
 * and then rerun coverage, which walks the filters depth-first from the start filter. Coverage
 * runs twice: once with nothing available, for absolute results, and once with properties from the
 * view context, the global properties and the request circuit. The circuit listens to its own
 * filters' events and reports results through property change events fired only when a set
 * actually changes.
 */
package com.fenlefen.client.circuit.model;

import com.fenlefen.circuit.Filter;
import com.fenlefen.client.manager.Manager;
import com.fenlefen.client.manager.ManagerEntityStore;
import com.fenlefen.common.util.PropDef;
import com.fenlefen.es.ESPK;
import com.fenlefen.es.Entity;
import com.fenlefen.es.EntityStore;
import com.fenlefen.trace.Trace;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;
import java.util.Vector;

public class Circuit extends CircuitComponent implements PropertyChangeListener, CircuitHolder {
	/**
	 * Required properties that no upstream filter supplies, found by an absolute pass that starts
	 * with nothing available. Each pass replaces this set with a new one rather than clearing it.
	 */
	private Set<PropDef> reqProps = new TreeSet<PropDef>();
    /**
     * Properties available at every passing end of the circuit; visitFilter intersects the end
     * filters' sets to build it.
     */
    private Set<PropDef> genProps = new TreeSet<PropDef>();
    /**
     * Union of the consumed properties of all end filters, cleared and refilled in place on each
     * absolute pass.
     */
    private Set<PropDef> conProps = new TreeSet<PropDef>();
    /**
     * Supplies extra properties for the view pass; NULL_CONTEXT contributes none.
     */
    private CircuitContext viewContext = CircuitContext.NULL_CONTEXT;
    /**
     * Required properties still unresolved once the context, the global properties and the request
     * circuit are taken into account.
     */
    private Set<PropDef> viewRequired = new TreeSet<PropDef>();

	private boolean isReadOnly = false;
	//when true, fastCoverage will return intermediate coverage results. The coverage results might be either wrong or missing.
	private static boolean fastCoverage = Boolean.getBoolean("fastCoverage"); 
	
	static {
		if (fastCoverage) {
			Trace.always("Fast circuit coverage enabled. Some filter properties might be either wrong or missing.");
			Trace.always("The fastCoverage java property should be either set to false or removed.");
		}
	}

	/**
	 * Resets the circuit to an empty state without firing any events; the listener is detached
	 * from each filter before the list is emptied, so former filters no longer drive this circuit.
	 */
	public void clear() {
		reqProps.clear();
		genProps.clear();
		conProps.clear();
		viewContext = CircuitContext.NULL_CONTEXT;
		viewRequired.clear();
		isReadOnly = false;
		
		entity = null;
		allGraphs.clear();
		start = null;
		fault = null;
		ends = new IFilter[0];
		for(IFilter filter : filters) filter.removePropertyChangeListener(this);
		filters.clear();
	}
	
	public String getName() {
		// Requires a non-null entity; after clear() this and toString() fail until setEntity is
		// called.
		return entity.getStringValue("name");
	}
	
	public Set<PropDef> getViewRequiredProperties() {
		return viewRequired;
	}

	/**
	 * Returns the live field, but coverage passes replace this set, so a caller holding it keeps
	 * the old results. The same holds for the generated and view-required getters, while the
	 * consumed set is refilled in place.
	 */
	public Set<PropDef> getRequiredProperties() {
		return reqProps;
	}

	public Set<PropDef> getGeneratedProperties() {
		return genProps;
	}

	public Set<PropDef> getConsumedProperties() {
		return conProps;
	}

	public int getPossibleOutcomes() {
		// Without a start filter only the failure bit (2) is reported. Otherwise the outcome bits
		// of all end filters are ORed, so ends reporting 1 and 2 give 3.
		if (start == null) return 2;
		int exitPath = 0;
		for (int i = 0; i < ends.length; i++) {
			exitPath |= ends[i].getPossibleOutcomes();
		}
		return exitPath;
	}

	public Circuit(Entity entity) {
		setEntity(entity);
	}

	public void setEntity(Entity entity) {
		this.entity = entity;
	}
	public Entity getEntity() {
		return entity;
	}

	/**
	 * Graphs are rebuilt here without the cycle check that validateCircuit performs.
	 */
	protected void addFilter(IFilter fc) {
		Trace.debug("Adding the filter " + fc);
		filters.add(fc);
		fc.setCircuit(this);
		fc.addPropertyChangeListener(this);
		setupGraphs( createGraphs() );
		calculateCoverage();
		firePropertyChange(PROP_STRUCT_CHANGED, null, null);
	}

	private boolean propsVisible;
	public boolean arePropsVisible() {
		return propsVisible;
	}
	public void setPropsVisible(boolean visible) {
		propsVisible = visible;
	}

	public void propertyChange(PropertyChangeEvent evt) {
		String prop = evt.getPropertyName();
		// On relinking or deletion, validation may throw CycleException before any state changes.
		// Start is nulled and then restored because setStart ignores the filter that is already
		// start; the null step resets statuses through disableAll, and the restore marks start
		// again and reruns coverage.
		if ("NEXT".equals(prop) || PROP_CHILD_DELETED.equals(prop)) {
			validateCircuit();
			IFilter tmpStart = getStart();
			setStart(null);
			setStart(tmpStart);
			// Reapplies the fault processor's status after the reset.
			syncFaultProc();
		} else if ("PROPERTIES".equals(prop)) {
			calculateCoverage();
		}
	}

	private Entity entity;
	private IFilter start;
	private IFilter fault;
	private IFilter[] ends;

	private List<IFilter> filters = new ArrayList<IFilter>();
	private List<Graph> allGraphs = new ArrayList<Graph>();

	public List<Graph> getGraphs() {
		return allGraphs;
	}
	public IFilter getStart() {
		return start;
	}
	public List<IFilter> getAllFilters() {
		return filters;
	}
	
	public IFilter getFilterForPK(ESPK filterKey) {
		for (IFilter f: filters) {
			// Linear scan; returns null when no filter's entity has that key.
			if (f.getFilter().getEntity().getPK().equals(filterKey)) return f;
		}
		return null;
	}
	
	protected void setStart(IFilter startFilter) {
		if (startFilter == null ) {
			start = null;
			// Every filter without bit 4 in its status goes back to 0.
			disableAll();
		} else if (startFilter != start ) {
			if (start != null) {
				// The previous start's graph is disabled before switching.
				Graph g = getGraphForNode(getGraphs(), start);
				g.disable();
			}
			start = startFilter;
			// The new start gets status 3; coverage then sets bit 1 on each filter reachable from
			// it.
			start.setStatus(3);
			calculateCoverage();
		}
	}
	public void setFaultProcessor(IFilter faultProcessor) {
		if (faultProcessor != null) {
			// The check runs before any state changes, so a linked node leaves the current fault
			// processor untouched. Null is accepted and clears it.
			int paths = faultProcessor.getOutboundNodeLinks().size() + faultProcessor.getInboundNodeLinks().size();
			if ( paths > 0 ) throw new IllegalArgumentException("Fault Processor Node must be isolated in circuit");
		}
		// The old processor drops to status 0 and the new one gets 5, whose bit 4 makes disableAll
		// skip it.
		if (fault != null) fault.setStatus(0);
		fault = faultProcessor;
		syncFaultProc();
	}
	private void syncFaultProc() {
		if (fault != null) fault.setStatus(5);
	}
	public IFilter getFaultProcessor() {
		return fault;
	}
	protected void remove(IFilter filter) {
		if (filter == null) return;
		// Listening stops first, so events raised on this filter while it is being unlinked are
		// not handled by this circuit.
		filter.removePropertyChangeListener(this);
		// Removing the start filter leaves no start, so every filter without bit 4 is reset to
		// status 0.
		if (filter == start) setStart(null);
		filter.setSuccessNode(null);
		filter.setFailureNode(null);
		filter.setCircuit(null);
		// Clears both the success (true) and the failure (false) links that other filters hold to
		// this one.
		removeInboundLinks(filter, true);
		removeInboundLinks(filter, false);
		filters.remove(filter);
		validateCircuit();
	}
	
	private void disableAll() {
		for (IFilter f : filters) {
			if ((f.getStatus() & 4) == 0) {
				f.setStatus(0);
			}
		}
	}
	
	private void removeInboundLinks(IFilter filter, boolean path) {
		for (IFilter f: filter.getPreviousNodes(path)) {
			if (path) f.setSuccessNode(null);
			else f.setFailureNode(null);
		}
	}
	/**
	 * New graphs are built and checked before anything is installed, so on a cycle the previous
	 * graphs and coverage stay in place and CycleException reaches the caller.
	 */
	public void validateCircuit() throws CycleException {
		Trace.debug("Validating Circuit: " + getName());
		List<Graph> newGraphs = createGraphs();
		for(Graph g : newGraphs) {
			if (g.hasCycle()) {
				Trace.info("Cycle detected in circuit, PK:" + entity.getPK() + " graph:" + g);
				throw new CycleException();
			}
		}
		setupGraphs(newGraphs);
		calculateCoverage();
		firePropertyChange(PROP_STRUCT_CHANGED, null, null);
	}

	public void setViewContext(Entity source, CircuitContext cp) {
		this.viewContext = cp;
		Trace.debug(this + " Calculating view coverage, context: " + viewContext.toString());
		// source may be null, in which case a null key is passed to the context.
		calculateViewCoverage(source);
	}
	public CircuitContext getContext() {
		return viewContext;
	}

    private void calculateCoverage() {
    	// Absolute coverage runs first and the view pass second; both overwrite each filter's
    	// available and unresolved sets, so filters are left holding the view pass's values.
    	calculateAbsoluteCoverage();    	
    	calculateViewCoverage(null);
    }

    private void calculateViewCoverage(Entity source) {
    	Set<PropDef> oldRequired = viewRequired;
    	// A fresh set replaces the old one so the old value can still be reported in the change
    	// event.
    	viewRequired = new TreeSet<PropDef>(); 
    	
    	Set<PropDef> viewAvailable = new HashSet<PropDef>();
    	
    	// first we add the generated props from the delegator, 
    	// and then we add the the props from the delegators
    	
    	viewAvailable.addAll(viewContext.getGeneratedProperties(entity.getPK()));
    	
        ESPK sourcePK = null != source ? source.getPK() : null;
		viewAvailable.addAll(viewContext.getAvailableProperties(sourcePK, entity.getPK()));
		viewAvailable.addAll(getGlobalPropertyDefinitions());
		// ends is null here, so this pass collects no end filters.
		visitFilters(viewAvailable, viewRequired, null);
		
        if (!oldRequired.equals(viewRequired)) firePropertyChange(PROP_UNRESOLVED_VIEW_PROPS, oldRequired, viewRequired);
    }
 
    private Set<PropDef> getGlobalPropertyDefinitions(){
    	Set<PropDef> propDefs = new HashSet<PropDef>();
    	ManagerEntityStore es = Manager.getInstance().getSelectedEntityStore();
    	Set<String> props = es.gp.getAllKeys();
    	for (Iterator<String> it = props.iterator(); it.hasNext(); ) {
			// Each global property key becomes a PropDef typed as Object.
			PropDef pd = new PropDef(it.next(), Object.class);
			propDefs.add(pd);
		}
    	try{
    	    CircuitStore cs = es.getCircuitStore();
			Object reqObj;
    	    // The request circuit's generated properties are added only when the request entry
    	    // holds something other than the null key and the store is not building a circuit.
    	    if((reqObj = es.gp.get("system.policy.request")) != null
    	    		&& ! reqObj.equals(EntityStore.ES_NULL_PK)
    	    		&& ! cs.containsBuildingCircuit()){
        	    ESPK requestPK = (ESPK) reqObj;
        	    // The stored key is swapped for the key of the entity it resolves to before
        	    // comparing.
        	    requestPK = es.getEntity(requestPK).getPK(); //ensure we have the real entity pk
    			// The request circuit does not feed its own generated properties back into its
    			// view.
    			if (! getEntity().getPK().equals(requestPK)){
	        	    Circuit c = cs.getCircuit(requestPK);
	        	    if(c != null) {
	        	        propDefs.addAll(c.genProps);
	        	    }
    			}
        	}
    	} catch(Exception e){
	        // Any failure here is logged, and the global keys gathered so far are still returned.
	        Trace.error("Error resolving the generated attributes for the global request policy");
	        Trace.error(e);
		}
    	return propDefs;
    }
    
    private void calculateAbsoluteCoverage() {
        Vector<IFilter> bottom = new Vector<IFilter>();
        Set<PropDef> oldRequiredProps = reqProps;
        Set<PropDef> oldGeneratedProps = genProps;
        
        reqProps = new TreeSet<PropDef>();
        // Null marks that no end has been reached yet; the first end seeds the set and later ends
        // intersect it.
        genProps = null;
        conProps.clear();
        // Starting from an empty set makes reqProps every needed property that no earlier filter
        // generates.
        visitFilters(Filter.EMPTY_PROP_DEF_SET, reqProps, bottom);
        ends = bottom.toArray(new IFilter[bottom.size()]);
        for(int i = 0; i < ends.length; i++){
            IFilter endFilter = ends[i];
            conProps.addAll(endFilter.getFilter().getConsProps());
        }

        // A circuit that reaches no passing end gets an empty generated set.
        if( genProps == null ) {
            genProps = new TreeSet<PropDef>();
        }

        // Events fire only when the contents differ, since set equality compares elements.
        if( !reqProps.equals( oldRequiredProps ) ) {
            firePropertyChange( PROP_UNRESOLVED_PROPS, oldRequiredProps, reqProps );
        }
        if( !genProps.equals( oldGeneratedProps ) ) {
            firePropertyChange( PROP_GENERATED_PROPS, oldGeneratedProps, genProps );
        }
    }

    private void visitFilters(Set<PropDef > context, Set<PropDef > unresolved, Collection<IFilter > bottom) {
    	//clean up from previous pass
    	for (IFilter filter : filters) {
    		// Clears per-filter traversal state so marks from the previous pass don't affect this
    		// one.
    		filter.setVisiting(false);
    		filter.setAvailableProperties(null);
    	}
        // Filters that cannot be reached from start are not visited, and a null start visits
        // nothing.
        visitFilter(start, context, unresolved, bottom);
    }

    private PropDef getPropDef(String key, Set<PropDef > propDefs){
    	for (Iterator<PropDef > it = propDefs.iterator(); it.hasNext(); ) {
    		PropDef propDef = it.next();
    		if (propDef.getName().equals(key)) return propDef;
    	}
    	return null;
    }
 
    private boolean isKeyAvailableAsProp(String key, Set<PropDef > available){
    	for (Iterator<PropDef > it = available.iterator(); it.hasNext(); ) {
    		PropDef propDef = it.next();
    		if (propDef.getName().equals(key)) return true;
    	}
    	return false;
    }
    
    /* recursively traverses the policy graph, up to the end(s) of the tree. Calculates required props
     *  available props, unavailable props, generated props and consumed props. 
     */   
    private void visitFilter(IFilter filter, Set<PropDef > available, Set<PropDef > required, Collection<IFilter > ends) {
        if (null == filter) {
            return;
        }
        Set<PropDef > req = null;
        req = new HashSet<PropDef >(filter.getFilter().getReqProps());
        req.removeAll(available); //req now contains only the unresolved req's of current filter for sure.
        required.addAll(req);
        
        boolean visited = false;

        Set<PropDef > unresolved = req;
        Set<PropDef> av = filter.getAvailableProperties();
        // A filter reached again by another path merges the paths: its unresolved set becomes the
        // union and its available set the intersection, so {a,b} from one path and {b,c} from
        // another leave {b}.
        if (filter.isVisiting()) {
            unresolved = new HashSet<PropDef>(filter.getUnresolvedProperties());
            unresolved.addAll(req);
            av.retainAll(available);
            visited = true;
        } else{
            // On the first visit, bit 1 marks the filter as reached and the incoming properties
            // are recorded.
            filter.setStatus(filter.getStatus() | 1);
            filter.setVisiting(true);
            av.addAll(available);
            filter.setAvailableProperties(av);
        }
        
        filter.setUnresolvedProperties(unresolved);

        // With fastCoverage on, a revisited filter's descendants are not walked again, so they
        // keep the properties from the first path.
        if(visited && fastCoverage) return;
        
        IFilter successNode = filter.getSuccessNode(); 
        IFilter failureNode = filter.getFailureNode();
        
        // at this point success == unspecified failure == stop
        // so collect any end filters
        
        int possible = filter.getPossibleOutcomes();
        // Outcome bit 1 means the filter can pass and bit 2 that it can fail.
        boolean canFail = (possible & 2) > 0;
        boolean canPass = (possible & 1) > 0;
        
        if( null != ends ) {
            // A filter is an end when an outcome it can produce has no next node; bit 8 keeps it
            // from being added twice when several paths reach it.
            if( (canPass && null == successNode) || (canFail && null == failureNode) ) {
                if( (filter.getStatus() & 8) == 0 ) {
                    filter.setStatus(filter.getStatus() | 8);
                    ends.add( filter );
                }
            }
        }

        // calculate the generated and available properties for the current filter

        Set<PropDef> availableToNext = new HashSet<PropDef>(available);
        // Success receives the incoming set plus generated minus consumed, while failure receives
        // only the incoming set. With incoming {a}, generated {b} and consumed {a}, {b} goes down
        // success and {a} down failure.
        availableToNext.addAll(filter.getFilter().getGenProps());
        Set<PropDef> consumed = filter.getFilter().getConsProps();
        availableToNext.removeAll(consumed);

        // traverse to any success/failure nodes with the next set of properties
        
        if( null != successNode ) {
            visitFilter(successNode, availableToNext, required, ends);
        }
        if( null != failureNode){
            // When both paths lead to the same node, only the success descent runs.
            if( null != successNode && failureNode.equals( successNode ) ){
                Trace.debug("Terminating the decent of the failure path in policy: " + getCircuit().getName() + ". Success and failure nodes are the same for filter: " + successNode.getName());
            } else{
                visitFilter(failureNode, new HashSet<PropDef >(available), required, ends);
            }
        }
        
        // if we are an end node, intersect the 
        // generated properties with properties after consuming
        
        if( (filter.getStatus() & 8) > 0 ) {
            // Only exits that can end in a pass contribute: a node with no successors, or one that
            // can pass with no success node. Ends yielding {x,y} and {y,z} leave genProps as {y}.
            if( (null == failureNode && null == successNode) || (canPass && null == successNode) ) {
                if( null == genProps ) {
                    genProps = new TreeSet<PropDef>( availableToNext );
                } else {
                    genProps.retainAll( availableToNext );
                }
            }
        }
    }

    /**
     * Splits the filters into connected groups by following next links. With A→B and C→B,
     * whichever node is taken first, a later search that reaches B merges into B's graph, so one
     * graph holds all three.
     */
    private List<Graph> createGraphs() {
        List<Graph> graphs = new ArrayList<Graph>();
        Set<IFilter> allNodes = new HashSet<IFilter>();

        allNodes.addAll(filters);
        while (!allNodes.isEmpty()) {
            // The pick order follows HashSet iteration, so the order of the graphs is not fixed.
            IFilter candidate = allNodes.iterator().next();
            Graph candidateGraph = new Graph();
            
            candidateGraph = visitChildren(candidate, candidateGraph, allNodes, graphs);
            if (!graphs.contains(candidateGraph)) {
                graphs.add(candidateGraph);
            }
        }
        return graphs;
    }
    
    private void setupGraphs(List<Graph> newGraphs) {        
        // Each old graph is announced as deleted before the list is swapped.
        for(Graph graph : allGraphs) {
            firePropertyChange(PROP_CHILD_DELETED, graph, null);
        }
        allGraphs = newGraphs;
    }

    private Graph visitChildren(IFilter candidate, Graph candidateGraph, Set<IFilter> allNodes, List<Graph> graphs) {
        // This is just a depth-first search for all the children.
        Graph graph;

        candidateGraph.add(candidate);
        allNodes.remove(candidate);
        for (IFilter next : candidate.getNextNodes()) {
            if (allNodes.contains(next)) {
                candidateGraph.add(next);
                allNodes.remove(next);
                candidateGraph = visitChildren(next, candidateGraph, allNodes, graphs);
            } else {
                graph = getGraphForNode(graphs, next);
                // A link into a node already placed in another graph merges the current group into
                // that graph, which then continues as the candidate.
                if ((graph != null) && (graph != candidateGraph)) {
                    graph.addAll(candidateGraph);
                    graphs.remove(candidateGraph);
                    candidateGraph = graph;
                }
            }
        }
        return candidateGraph;
    }

    public Graph getGraphForNode(List<Graph> graphs, IFilter node) {
        // Returns the first graph containing the node, or null.
        for (Graph graph : graphs) {
            if (graph.contains(node)) {
                return graph;
            }
        }
        return null;
    }
    
	@Override
	public Circuit getCircuit() {
		return this;
	}

	@Override
	public String toString() {
		// The identity hash keeps same-named circuits distinct in traces.
		return getName() + "@" + System.identityHashCode(this);
	}

	public boolean isReadOnly() {
		return isReadOnly;
	}

	public void setReadOnly(boolean isReadOnly) {
		this.isReadOnly = isReadOnly;
	}
}
