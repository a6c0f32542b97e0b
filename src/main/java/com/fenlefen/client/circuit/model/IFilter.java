/*
 * Describes a filter node in a circuit graph. Each node has a success and a failure successor, a
 * status, a name, and sets of unresolved and available properties. Nodes keep inbound and outbound
 * Link lists and notify PropertyChangeListeners.
 */
package com.fenlefen.client.circuit.model;

import com.fenlefen.circuit.Filter;
import com.fenlefen.common.util.PropDef;
import com.fenlefen.es.ESChangeListener;

import java.beans.PropertyChangeListener;
import java.util.List;
import java.util.Set;

public interface IFilter extends ESChangeListener,FilterHolder {
    /**
     * Property names that can be passed to PropertyChangeListeners when the status, links, name or
     * properties of the node change.
     */
    public final static String PROP_STATUS = "STATUS";
    public final static String PROP_NEXT = "NEXT";
    public final static String PROP_PREVIOUS = "PREV";
    public final static String PROP_NAME = "NAME";
    public final static String PROP_PROPERTIES = "PROPERTIES";

    /**
     * Unreachable is zero and each other status is a distinct bit, so the non-zero values can be
     * combined with OR.
     */
    public final static int STATUS_UNREACHABLE = 0;
    public final static int STATUS_REACHABLE = 1;
    public final static int STATUS_START = 2; 
    public final static int STATUS_FAULTPROCESSOR = 4; 
    public final static int STATUS_END = 8;    

    Filter getFilter();

    IFilter getSuccessNode();

    IFilter getFailureNode();

    int getPossibleOutcomes();

    String getName();

    Set<PropDef> getUnresolvedProperties();
    
	public void setUnresolvedProperties(Set<PropDef> unresolvedProperties);
    
	public void setAvailableProperties(Set<PropDef> availableProperties);
    
	public Set<PropDef> getAvailableProperties();

    Circuit getCircuit();
    /**
     * set circuit
     */
    void setCircuit(Circuit circuit);
    
    void setStatus(int status);
    
    int getStatus();

    void open();

    List getActions();

    void addPropertyChangeListener(PropertyChangeListener listener);

    void removePropertyChangeListener(PropertyChangeListener listener);

    void setSuccessNode(IFilter node);

    void setFailureNode(IFilter node);

    List<IFilter> getNextNodes();

    List<IFilter> getPreviousNodes(boolean followSuccess);

    void setVisiting(boolean visiting);

    boolean isVisiting();

    void addInboundNodeLink(Link node);

    void removeInboundNodeLink(Link node);
    
    List getOutboundNodeLinks();
    
    List getInboundNodeLinks();
}
