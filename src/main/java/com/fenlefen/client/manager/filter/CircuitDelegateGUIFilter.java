/*
 * Shows, in the editor, a filter that hands work to another circuit, and keeps a live link to that
 * remote circuit. filterAttached and entityUpdated resolve the delegated circuit key through the
 * selected entity store's circuit store. They register this object as a property listener on the
 * result and copy its required, generated and consumed properties into the underlying
 * CircuitDelegateFilter. Property events from the remote circuit are fired again as a PROPERTIES
 * change so that listeners refresh. remoteCircuit is the shared state read by the outcome count,
 * delegatesTo and the jump action; it stays null when no circuit is set or none is found.
 */
package com.fenlefen.client.manager.filter;

import com.fenlefen.circuit.CircuitDelegateFilter;
import com.fenlefen.circuit.Filter;
import com.fenlefen.client.circuit.model.Circuit;
import com.fenlefen.client.circuit.model.CircuitContext;
import com.fenlefen.client.circuit.model.ICircuitDelegate;
import com.fenlefen.client.manager.Images;
import com.fenlefen.client.manager.Manager;
import com.fenlefen.client.manager.wizard.FenlefenPage;
import com.fenlefen.common.util.PropDef;
import com.fenlefen.config.ConfigContext;
import com.fenlefen.es.ESPK;
import com.fenlefen.es.Entity;
import com.fenlefen.es.EntityStore;
import com.fenlefen.es.EntityStoreException;
import com.fenlefen.trace.Trace;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.Separator;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.swt.graphics.Image;

/**
 *  This is basically an image for a model to delegate to a circuit
 *  
 */
public class CircuitDelegateGUIFilter extends DefaultGUIFilter implements PropertyChangeListener, ICircuitDelegate {


	@Override
	public List<Object> getActions() {
		// Keeps the superclass actions and appends a separator and the jump action, storing the
		// combined list in customActions.
		customActions = super.getActions();
		customActions.add(new Separator());
		customActions.add(new JumpToDelegateCircuit());

		return customActions;
	}

	public Circuit getCircuitContext() {
		return remoteCircuit;
	}

	public boolean delegatesTo(Circuit c) {
		return c.equals(remoteCircuit);
	}

	/**
	 * Get all the categories that this filter will go into.
	 * 
	 * @return <code>String[]</code> - The category names
	 */
	public String[] getCategories() {
		return new String[] { getString("FILTER_GROUP_CIRCUIT") };
	}

	/**
	 * Get the icon ID for this filter's small icon.
	 * 
	 * @return <code>String</code> - The ID of the small icon.
	 */
	public String getSmallIconId() {
		return "circuit_shortcut";
	}

	/**
	 * Get the small image for this filter.
	 * 
	 * @return <code>Image</code> - The small image.
	 */
	public Image getSmallImage() {
		return Images.getImageRegistry().get(getSmallIconId());
	}

	/**
	 * Get the icon for this filter.
	 * 
	 * @return <code>ImageDescriptor</code> - The small icon.
	 */
	public ImageDescriptor getSmallIcon() {
		return Images.getImageDescriptor(getSmallIconId());
	}


	public int getPossibleOutcomes() {
		// Falls back to 2 while no remote circuit is resolved; otherwise reports the remote
		// circuit's own count.
		return remoteCircuit == null ? 2 : remoteCircuit.getPossibleOutcomes();
	}

	private Circuit remoteCircuit;

	private CircuitDelegateFilter getCDFilter() {
		return ((CircuitDelegateFilter) getFilter());
	}

	public void filterAttached(ConfigContext ctx, Entity entity) throws EntityStoreException {
		super.filterAttached(ctx, entity);
		ESPK circuitPK = getCDFilter().getDelegatedCircuitPK();
		// The null key means no circuit is chosen, so remoteCircuit is left unset.
		if(!EntityStore.ES_NULL_PK.equals(circuitPK)) {
			// A delegate pointing at its own parent circuit is traced as fatal and left
			// unresolved: no listener and no delegated properties.
			if(getEntity().getParentPK().equals(circuitPK)) {
				Trace.fatal("Configuration error the circuit delegate '" + getFilter().getName() + "' is pointing to it's parent circuit");
				return;
			}
			remoteCircuit = Manager.getInstance().getSelectedEntityStore().getCircuitStore().getCircuit(circuitPK);
			if(remoteCircuit != null) {
				// Listening lets propertyChange pass the remote circuit's property changes on to
				// this filter's listeners.
				remoteCircuit.addPropertyChangeListener(this);
				// load up the properties
				getCDFilter().delegatedProperties(remoteCircuit.getRequiredProperties(), remoteCircuit.getGeneratedProperties(), remoteCircuit.getConsumedProperties());
			}
		}
	}

	public void entityUpdated(Entity e) {
		super.entityUpdated(e);
		ESPK newCircuitPK = getCDFilter().getDelegatedCircuitPK();
		// A missing remote circuit counts as the null key, so nothing changes when the entity
		// still has no delegate.
		ESPK oldCircuitPK = remoteCircuit == null ? EntityStore.ES_NULL_PK : remoteCircuit.getEntity().getPK();
		if(!oldCircuitPK.equals(newCircuitPK)) {
			// The old circuit must stop notifying this filter before the link moves to another
			// circuit.
			if(remoteCircuit != null) 
				remoteCircuit.removePropertyChangeListener(this);
			if(!EntityStore.ES_NULL_PK.equals(newCircuitPK)) {
				try {
					remoteCircuit = Manager.getInstance().getSelectedEntityStore().getCircuitStore().getCircuit(newCircuitPK);
					if(remoteCircuit != null)
						remoteCircuit.addPropertyChangeListener(this);
				} catch(EntityStoreException ese) {
					Trace.error("Problem locating new circuit", ese);
					// A lookup failure leaves the delegate unresolved, so the jump action is
					// disabled and getPossibleOutcomes returns 2.
					remoteCircuit = null;
				}
			}
			else
				remoteCircuit = null;
			
			// Properties are copied and PROPERTIES fired only when a new circuit was found;
			// clearing the delegate fires nothing here.
			if(remoteCircuit != null) {
				((CircuitDelegateFilter)getFilter()).delegatedProperties(remoteCircuit.getRequiredProperties(), remoteCircuit.getGeneratedProperties(), remoteCircuit.getConsumedProperties());
				firePropertyChange("PROPERTIES", null, null);
			}
		}
	}

	public void propertyChange(PropertyChangeEvent evt) {
		String property = evt.getPropertyName();
		// Only UNRESOLVED_PROPS and GENERATED_PROPS are forwarded, as a PROPERTIES event with null
		// old and new values.
		if("UNRESOLVED_PROPS".equals(property) || "GENERATED_PROPS".equals(property))
			firePropertyChange("PROPERTIES", null, null);
	}

	protected void finalize() {
		// Detaches from the remote circuit so it holds no listener for this filter after
		// collection.
		if(remoteCircuit != null) remoteCircuit.removePropertyChangeListener(this);
	}

	public List<FenlefenPage> getPropertyPages() {
		List<FenlefenPage> pages = new ArrayList<FenlefenPage>();
		pages.add(new CircuitDelegatePage());
		pages.add(createLogPage());
		return pages;
	}


	public int compareTo(CircuitContext other) {
		// Orders by the text from toString, for example "Main:Call" before "Main:Route".
		return toString().compareTo(other.toString());
	}

	public String toString() {
		// Uses circuit, not remoteCircuit, giving "<circuit name>:<filter name>", or "<No
		// Circuit>" when circuit is null.
		return (circuit == null) ? "<No Circuit>" : circuit.getName()+":"+getName();
	}

	public String getTypeName() {
		return getString("POLICY_SHORTCUT_PALETTE_NAME");
	}

	private class JumpToDelegateCircuit extends Action {
		public JumpToDelegateCircuit() {
			super(getString("GOTO_DELEGATE"));
		}

		public void run() {
			if(remoteCircuit != null) {
				Manager mg = Manager.getInstance();
				// Selects the remote circuit and passes this filter's key along with it.
				mg.setSelectedCircuit(remoteCircuit.getEntity().getPK(), getFilter().getEntity().getPK());
			}
		}

		public boolean isEnabled() {
			// Enabled only while a remote circuit is resolved, which matches the null check in
			// run.
			if(remoteCircuit != null) return true;
			return false;
		}
	}
	
	public Set<PropDef> getAvailableProperties(ESPK toDelegate) {
		// The key to delegate to is ignored; the result is the same as the inherited no-argument
		// call.
		return super.getAvailableProperties();
	}
	
	public Set<PropDef> getGeneratedProperties(ESPK toDelegate) {
		// Always returns the shared empty set, whatever key is given.
		return Filter.EMPTY_PROP_DEF_SET;
	}

	public Set<PropDef> getAvailableProperties(ESPK from, ESPK toDelegate) {
		// The from key is dropped and the call goes to the one-key overload.
		return getAvailableProperties(toDelegate);
	}		
}
