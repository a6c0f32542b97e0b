/*
 * Keeps a delegating filter's circuit references and its GUI node current. It listens to the
 * entity store for changes under the filter's entity and, through property listeners, to each
 * circuit the filter references. Each such change makes the filter update its references from the
 * solution pack and the GUI filter fire a PROPERTIES change. The crs list records which circuits
 * carry this listener, so they can be detached before each rebuild and when the entity is deleted.
 */
package com.fenlefen.client.manager.filter;

import com.fenlefen.circuit.DelegatingFilter;
import com.fenlefen.client.circuit.model.Circuit;
import com.fenlefen.client.manager.ManagerEntityStore;
import com.fenlefen.es.ESChangeListener;
import com.fenlefen.es.ESPK;
import com.fenlefen.es.Entity;
import com.fenlefen.es.EntityStore;
import com.fenlefen.es.EntityStoreException;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class DelegatingFilterSynchronizer implements ESChangeListener, PropertyChangeListener 
{
    ManagerEntityStore mes;
    DefaultGUIFilter ccgf;
    DelegatingFilter ccf;
    
    /**
     * PKs of the circuits that currently hold this listener; removePropListeners and
     * syncPropListeners keep it in step.
     */
    private List<ESPK> crs = new ArrayList<ESPK>();
    
    public DelegatingFilterSynchronizer(ManagerEntityStore mes, DelegatingFilter ccf, DefaultGUIFilter ccgf) {
        this.ccf = ccf;
        this.ccgf = ccgf;
        this.mes = mes;
        try {
            // A failed registration is fatal and is rethrown as an Error.
            mes.registerChangeListener(ccf.getPK(), this);
        } catch (EntityStoreException ese) {
            throw new Error("Couldn't register listener for CircuitChainSynchronizer", ese);
        }
        // start listening to circuit chain changes
        syncPropListeners();
    }
 
    /**
     * Un-register for prop. notifications
     *
     */
    private void removePropListeners() throws EntityStoreException {
        Iterator<ESPK> crIter = crs.iterator();
        while (crIter.hasNext()) {
            ESPK cr = crIter.next();
            Circuit c = mes.getCircuitStore().getCircuit(cr);
            // A circuit no longer in the store is skipped, but its PK is still dropped by the
            // clear below.
            if (c != null) c.removePropertyChangeListener(this);                
        }
        crs.clear();
    }
    
    /**
     * Re-register for prop. notifications on the referenced circuits
     *
     */
    private void syncPropListeners() {
        try {
            // Detaching everything first keeps a circuit from getting this listener twice across
            // rebuilds.
            removePropListeners();
            Iterator <ESPK> iter = ccf.getReferencedCircuitPKs(mes.gp).iterator();            
            while (iter.hasNext()) {
                ESPK circuitPK = iter.next();
                // Null-PK references and circuits missing from the store get no listener and are
                // not recorded.
                if (!EntityStore.ES_NULL_PK.equals(circuitPK)) {
                    Circuit c = mes.getCircuitStore().getCircuit(circuitPK);
                    if (c != null) {
                        c.addPropertyChangeListener(this);
                        crs.add(circuitPK);
                    }                    
                }
            }
        } catch (EntityStoreException ese) {
            throw new Error(ese);
        }
    }
    
    @Override
    public void propertyChange(PropertyChangeEvent evt) {
        // if it is a prop. change, recompute.
        String property = evt.getPropertyName();
        // Only these two property names trigger an update; other circuit changes are ignored and
        // the listener set is left as is.
        if ("UNRESOLVED_PROPS".equals(property) || "GENERATED_PROPS".equals(property)) {
            ccf.updateRefs(mes.getSolutionPack());
            ccgf.firePropertyChangeEvent();
        }
    }
    
    /**
     * when a new circuit chain is created, call recompute since we want to see if
     * it resolves unresolved references
     *
     */
    @Override
    public void childAdded(Entity e) {
        // References are updated before the listeners are rebuilt from getReferencedCircuitPKs,
        // and the GUI is notified last; the other store callbacks keep the same order.
        ccf.updateRefs(mes.getSolutionPack());
        syncPropListeners();
        ccgf.firePropertyChangeEvent();
    }

    /**
     * when a circuit is deleted, call recompute since we probably have unresolved 
     * references.
     *
     */
    @Override
    public void childDeleted(ESPK parentPK, ESPK childPK) {
        ccf.updateRefs(mes.getSolutionPack());
        syncPropListeners();
        ccgf.firePropertyChangeEvent();
    }

    @Override
    public void childUpdated(Entity e) {
        ccf.updateRefs(mes.getSolutionPack());
        syncPropListeners();
        ccgf.firePropertyChangeEvent();
    }

    /**
     * Stop listening once the entity is deleted.
     */
    @Override
    public void entityDeleted(ESPK entityPK) {
        try {
            // Deregisters for the PK passed in and detaches from every tracked circuit; any store
            // error becomes an Error.
            mes.deregisterChangeListener(entityPK, this);
            removePropListeners();
        } catch (EntityStoreException ese) {
            throw new Error("Problem deregistering listener for CChain filter", ese);
        }
    }

    @Override
    public void entityUpdated(Entity e) {
        ccf.updateRefs(mes.getSolutionPack());
        syncPropListeners();
        ccgf.firePropertyChangeEvent();
    }
}
