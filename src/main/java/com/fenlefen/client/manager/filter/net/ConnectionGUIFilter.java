/*
 * Palette and circuit-link support for connection filters. Besides the usual icon, category, name
 * and property pages, it acts as a circuit caller. Its delegator handler records the filter's
 * connection failure policy as a reference, delegatesTo reports whether a circuit is that policy,
 * and a shared label provider names these filters in context lists.
 */
package com.fenlefen.client.manager.filter.net;

import com.fenlefen.circuit.Filter;
import com.fenlefen.circuit.net.ConnectionFilter;
import com.fenlefen.client.circuit.model.Circuit;
import com.fenlefen.client.circuit.model.CircuitCaller;
import com.fenlefen.client.circuit.model.CircuitContext;
import com.fenlefen.client.circuit.model.Delegator;
import com.fenlefen.client.manager.Images;
import com.fenlefen.client.manager.ManagerEntityStore;
import com.fenlefen.client.manager.filter.DefaultGUIFilter;
import com.fenlefen.client.manager.ui.ContextLabelProvider;
import com.fenlefen.common.util.PropDef;
import com.fenlefen.es.ESPK;
import com.fenlefen.es.Entity;
import com.fenlefen.es.EntityStore;
import com.fenlefen.es.EntityStoreException;

import java.util.Collection;
import java.util.Set;
import java.util.Vector;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.swt.graphics.Image;

public class ConnectionGUIFilter extends DefaultGUIFilter implements NetConstants, CircuitCaller {

	/**
	 * Created on the first call to getLabelProvider and shared by every instance afterwards.
	 * Because CFLabelProvider is an inner class, it keeps the instance that created it and uses
	 * that instance's ___5 for its labels.
	 */
	private static CFLabelProvider lp;
	
	class CFLabelProvider extends ContextLabelProvider.DefaultLabelProvider {

		/**
		 * Builds the label from the filter's name and its parent entity's name. The
		 * ConnectionFilter type yields "Connection", and any other type yields "ConnectionToURL".
		 */
		public String getLabel(Entity entity, ManagerEntityStore store) throws EntityStoreException {
			
			Entity parent = store.getEntity(entity.getParentPK());
			String filterName = null;
			if(entity.getType().getName().equals("ConnectionFilter")) {
				filterName = "Connection";
			} else {
				// ConnectToURLFilter
				filterName = "ConnectionToURL";
			}
				
			return ConnectionGUIFilter.this.___5("CONNECTION_CALLER_DESC", filterName, entity.getStringValue("name"),  parent.getStringValue("name"));
		}

		/**
		 * Accepts exactly the two connection filter type names, so both filter kinds share this
		 * provider.
		 */
		public boolean matches(Entity e) {
			String t = e.getType().getName();
			
			if("ConnectionFilter".equals(t) ||
				"ConnectToURLFilter".equals(t)) 
			{
				return true;
			}
			return false;
		}

		public Image getImage(Entity e) {
			return Images.getImageRegistry().get("connect");
		}
		
	}
	
	public Vector getPropertyPages() {
		Vector pages = new Vector();
		pages.add(new ConnectionPage());
		pages.add(createLogPage());
		
		return pages;
	}
	
    public String getSmallIconId() {
		return "connect";
    }

    public Image getSmallImage() {
		return Images.get(getSmallIconId());
    }

    public ImageDescriptor getSmallIcon() {
		return Images.getImageDescriptor(getSmallIconId());
    }    
    
    public String[] getCategories() {
        return new String[] { ___2("ROUTING_GROUP_RESOLVER") };
    }

    public String getTypeName() {
        return "Connection";
    }

    public Delegator.Handler getDelegatorHandler() {
    	return new Delegator.Handler() {
    		
    		public String getType() {
    			return "ConnectionFilter";
    		}
    		
    		// Only the connectionFailurePolicy reference is reported, and it is passed to
    		// addRefIfNotNull rather than added directly.
    		public void addReference(EntityStore es, Entity e, Collection<ESPK> refPKs) throws EntityStoreException {
    			addRefIfNotNull(refPKs, e.getReferenceValue("connectionFailurePolicy"));
    		}
    	};
    }

    @Override
    public boolean delegatesTo(Circuit c) {
        // The filter must be a ConnectionFilter for the cast to hold. A circuit matches when its
        // entity key equals the failure policy key.
        ConnectionFilter f = (ConnectionFilter) getFilter();
        ESPK cpk = c.getEntity().getPK();
        return cpk.equals(f.getFailurePolicyPK());
    }
    
    /**
     * Nothing is offered to the delegated circuit; both overloads return the empty property set.
     */
    public Set<PropDef> getAvailableProperties(ESPK toDelegate) {
        return Filter.EMPTY_PROP_DEF_SET;
    }

    public Set<PropDef> getAvailableProperties(ESPK from, ESPK toDelegate) {
    	return getAvailableProperties(toDelegate);
    }

    public Set<PropDef> getGeneratedProperties(ESPK toDelegate) {
    	return getFilter().getGenProps();
    }

    /**
     * Contexts are ordered by their string forms.
     */
    public int compareTo(CircuitContext o) {
    	return toString().compareTo(o.toString());
    }

    @Override
    public ContextLabelProvider.DefaultLabelProvider getLabelProvider() {
    	if (lp == null)
    		lp = new CFLabelProvider();
    	return lp;
    }
}
