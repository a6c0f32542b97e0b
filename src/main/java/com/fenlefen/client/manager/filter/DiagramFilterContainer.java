package com.fenlefen.client.manager.filter;

import com.fenlefen.circuit.Filter;
import com.fenlefen.client.circuit.model.Circuit;
import com.fenlefen.client.circuit.model.CircuitComponent;
import com.fenlefen.client.circuit.model.IFilter;
import com.fenlefen.client.circuit.model.Link;
import com.fenlefen.client.manager.Manager;
import com.fenlefen.common.util.PropDef;
import com.fenlefen.config.ConfigContext;
import com.fenlefen.es.ESPK;
import com.fenlefen.es.Entity;
import com.fenlefen.es.EntityStoreException;
import com.fenlefen.trace.Trace;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * Base for a filter node in a circuit diagram. It holds exactly two outgoing links, at indices
 * PASS and FAIL, plus the links from nodes that point here, the property sets and a status. It
 * fires property changes as these change.
 */
public abstract class DiagramFilterContainer extends CircuitComponent implements IFilter {
    private int status = 0;
    protected List<Link> inboundNodeLinks = new ArrayList<Link>();
    /**
     * Indices into links. init marks PASS as the success path and FAIL as the failure path, which
     * getPreviousNodes relies on.
     */
    private static final int PASS = 0;
    private static final int FAIL = 1;

    private Link[] links;
    
    /** if we're in the middle of visiting, don't do it again! (iteration protection for a link network) */
    private boolean visiting;
    
    @Override
	public String getName() {
        return getFilter().getName();
    }

	public Entity getEntity() {
        return getFilter().getEntity();
    }
    
    /** See IFilter! */
    private Set<PropDef> unresolvedProps = new HashSet<PropDef>();
    private Set<PropDef> availableProps = new HashSet<PropDef>();

    // The circuit this filter resides in.
    protected Circuit circuit;

    public DiagramFilterContainer() {
        // init runs from this constructor, so a subclass override of init runs before the
        // subclass's own fields are initialised.
        init();
    }
    
    @Override
	public void filterAttached(ConfigContext ctx, Entity e) throws EntityStoreException
    {
        super.filterAttached(ctx,e);
    }
    
    protected void init() {
        links = new Link[2];
        links[PASS] = new Link(this, null, true);
        links[FAIL] = new Link(this, null, false);
    }
    
    /**
     * Used to prevent infinite iterations when walking a looping link network.
     */
    @Override
    public boolean isVisiting() {
        return visiting;
    }
    
    
    /**
     * See above
     */
    @Override
    public void setVisiting(boolean f) {
        visiting = f;
    }
    
    /**
     * for IFilter
     * @param req Properties set that this filter requires but that aren't available
     */
    @Override
    public void setUnresolvedProperties(Set<PropDef> req) {
        // An equal set fires no event. The given set is stored by reference, not copied, and a
        // null argument throws.
        if (req.equals(unresolvedProps)) return;
        
        unresolvedProps = req;
        firePropertyChange("UNRESOLVED_PROPS", null, unresolvedProps);
    }

    @Override
    public void setAvailableProperties(Set<PropDef> available) {
        // Null clears the current set in place, which also empties any set returned earlier by
        // getAvailableProperties.
        if (available == null) {
            availableProps.clear();
        } else {
            availableProps = available;
        }
    }

    @Override
    public Set<PropDef> getAvailableProperties() {
        return availableProps;        
    }
    
    @Override
    public Set<PropDef> getUnresolvedProperties() {
        return unresolvedProps;
    }
    
    // Interface IFilter
    /**
     * Updates the status and notifies listeners when it changes
     */
    @Override
    public void setStatus(int newStatus) {
        int oldStatus = status;
        // No STATUS event when the value is unchanged.
        if (newStatus == oldStatus) {
            return;
        }
        
        status = newStatus;
        firePropertyChange("STATUS", new Integer(oldStatus), new Integer(newStatus));
    }
    
    @Override
    public int getStatus() {
        return status;
    }
 
    /**
     * Sets the next node on success, attaching 
     * the Link to the next and Prev listed.
     */
    @Override
    public void setSuccessNode(IFilter pass) {
        setNext(pass, PASS);
    }
    
    /**
     * Sets the next node on failure, attaching 
     * the Link to the next and Prev listed.
     */
    @Override
    public void setFailureNode(IFilter fail) {
        setNext(fail, FAIL);
    }
    
    /**
     * private helper to set the next node.
     * @param next next node
     * @param pathType either PASS or FAIL static.
     */
    private void setNext(IFilter next, int pathType) {                
        // pathType must be PASS or FAIL; any other value throws ArrayIndexOutOfBoundsException.
        Link link = links[pathType];
        IFilter oldNext = link.getNextNode();
        // Compared by identity. Re-setting the same node is a no-op, so no duplicate inbound link
        // is added.
        if (oldNext == next) {
            return;
        }
        
        // The old target drops its back link before the new target gets it. This keeps each node's
        // inbound links matching the outgoing links that point to it.
        if (oldNext != null) oldNext.removeInboundNodeLink(link);
        link.setNextNode(next);            
        if (next != null) {
            next.addInboundNodeLink(link);
            // NEXT is fired when the link gets a target, and CHILD_DELETED, carrying the link,
            // when the target is cleared.
            firePropertyChange("NEXT", oldNext, next);
        } else { 
            // if for some reason we're deleting the link, we want to alert our parent
            // so it knows.
            firePropertyChange("CHILD_DELETED", link, null);
        }        
    }
    
    /**
    * Used to add the link that references this node passed
    * in.  The Link contains the back reference which references
    * the calling node as the next obj.
    *
    * @param link Back reference link which explains which path the link is on.
    */
    @Override
    public void addInboundNodeLink(Link link) {
        // Duplicates are not checked here. setNext avoids adding the same link twice to one node.
        inboundNodeLinks.add(link);
        firePropertyChange("PREV", null, link);    
    }
    
    /**
     * Used when deleting the directed edge between two nodes.
     * See addInboundNodeLink for more info.
     */
    @Override
    public void removeInboundNodeLink(Link link) {
        inboundNodeLinks.remove(link);
        firePropertyChange("PREV", link, null);
    }

    @Override
    public List<Link> getInboundNodeLinks() {
        return inboundNodeLinks;
    }
    
    /**
     * Searches the links for the required path and 
     * adds all matching Filters to the returned List.
     *
     * @return List all Previous nodes back to the parent.
     */
    @Override
    public List<IFilter> getPreviousNodes(boolean path) {
        List<IFilter> list = new ArrayList<IFilter>();
        Iterator<Link> iter = getInboundNodeLinks().iterator();
        while (iter.hasNext()) {
            Link link = iter.next();
            IFilter prev = link.getPreviousNode();
            // true selects links on the success path and false those on the failure path.
            if (path == link.isSuccessPath()) {
                list.add(prev);
            }            
        }

        return list;
    }
    
    /**
     * @return a list of Link objects with valid node IDs only.
     */
    @Override
    public List<Link> getOutboundNodeLinks() {
        // Only links with a target are returned, the pass link before the fail link.
        List<Link> l = new ArrayList<Link>();
        if (links[PASS] != null && 
            links[PASS].getNextNode() != null) l.add(links[PASS]);

        if (links[FAIL] != null &&
            links[FAIL].getNextNode() != null) l.add(links[FAIL]);
        
        return l;
    }
    
    @Override
    public List<IFilter> getNextNodes() {
        List<IFilter> l = new ArrayList<IFilter>();
        Iterator<Link> iter = getOutboundNodeLinks().iterator();
        while (iter.hasNext()) {
            Link link = iter.next();
            l.add(link.getNextNode());
        }
        return l;
    }

    @Override
    public IFilter getSuccessNode() {               
        return  (links[PASS] == null) ? null : links[PASS].getNextNode();
    }
    
    /**
     * May return null
     */
    @Override
    public IFilter getFailureNode() {
        return (links[FAIL] == null) ? null : links[FAIL].getNextNode();
    }
    
    /**
     * @return a Link object.
     */
    public Link getPassLink() {
        return links[PASS];
    }
    
    /**
     * @return a Link object.
     */
    public Link getFailLink() {
        return links[FAIL];
    }
    
    /**
     * null impl
     */
    @Override
    public void childAdded(Entity parent) {}
    @Override
    public void childDeleted(ESPK parentPK, ESPK childPK) {}
    @Override
    public void childUpdated(Entity child) {}
    
    public void setEntity(Entity entity) {
        Filter filter = getFilter();
        // Copies keep the pre-reconfigure contents for the comparison below, even if the filter's
        // collections are updated in place.
        Set<PropDef> oldConsumed = new HashSet<PropDef>();
        oldConsumed.addAll(filter.getConsProps());
        Set<PropDef> oldRequired = new HashSet<PropDef>();
        oldRequired.addAll(filter.getReqProps());
        Set<PropDef> oldGenerated = new HashSet<PropDef>();
        oldGenerated.addAll(filter.getGenProps());
        
        try {
            filter.reconfigure(Manager.getInstance().getSelectedEntityStore().getSolutionPack(), entity);
        } catch (EntityStoreException ese) {
            Trace.error("Unexpected error reconfiguring filter");
            // Store errors are traced and then rethrown unchecked.
            throw new RuntimeException(ese);
        }
        
        // if there are prop. changes, lets notify.
        if (!oldConsumed.equals(filter.getConsProps()) ||
            !oldRequired.equals(filter.getReqProps()) ||
            !oldGenerated.equals(filter.getGenProps())) {
            firePropertyChange("PROPERTIES", null, null);
        }        
    }
    
    @Override
    public void entityUpdated(Entity entity) {
        // The name is read before reconfiguring, because setEntity can change it.
        String oldName = getFilter().getName();
        setEntity(entity);
        String newName = getFilter().getName();
        if (!oldName.equals(newName)) {
            firePropertyChange("NAME", oldName, newName);
        }
    }
    
    @Override
    public void entityDeleted(ESPK entityPK) {}
    
    @Override
	public IFilter getFilterImpl() {
        return this;
    }
    
    @Override
	public Circuit getCircuit() {
        return circuit;    
    }
    
    @Override
	public void setCircuit(Circuit c) {
        this.circuit = c;
    }
}
