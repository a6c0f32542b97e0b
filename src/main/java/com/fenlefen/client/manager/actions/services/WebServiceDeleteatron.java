/*
 * Gathers and deletes what belongs to one web service: the WebService entity, its generated
 * circuit container under Generated Policies, and the listener bindings for it. The constructor
 * resolves the container and bindings once, and getDeletionKeys and deleteWS reuse them. ignorePKs
 * is public and holds the container's descendants plus those bindings.
 */
package com.fenlefen.client.manager.actions.services;

import com.fenlefen.client.manager.commands.BatchEntityDeleteProcessor;
import com.fenlefen.client.policy.Util;
import com.fenlefen.es.ESPK;
import com.fenlefen.es.Entity;
import com.fenlefen.es.EntityStore;
import com.fenlefen.es.EntityStoreDelegate;
import com.fenlefen.es.EntityStoreException;
import com.fenlefen.es.util.ShorthandKeyFinder;

import java.util.HashSet;
import java.util.Set;

public class WebServiceDeleteatron  {
    protected EntityStore store;
    protected ESPK wsPK;
    protected ESPK wsccPK;
    public final Set<ESPK> ignorePKs;
    private final Set<ESPK> listenerRefs;

    public WebServiceDeleteatron(EntityStore store, ESPK webservicePK, ESPK circuitContainerPK) throws EntityStoreException {
        this.store = store;
        this.wsccPK = circuitContainerPK;
        this.wsPK = webservicePK;
        // With no container the ignore set starts empty; otherwise it starts with every descendant
        // of the container.
        this.ignorePKs = this.wsccPK == null ? new HashSet<ESPK>() : EntityStoreDelegate.getDescendantPKs(store, this.wsccPK, null);
        this.listenerRefs = Util.getListenerBindingsForWebService(store, webservicePK, this.wsccPK);
        this.ignorePKs.addAll(listenerRefs);
    }

    public WebServiceDeleteatron(EntityStore store, Entity webservice) throws EntityStoreException {
        this(store, webservice.getPK(), WebServiceDeleteatron.getDefaultCircuitContainer(store, webservice));
    }

    /**
     * Builds the shorthand key from the container name derived for the web service and escapes it
     * whole. Returns null when no such container exists.
     */
    public static ESPK getDefaultCircuitContainer(EntityStore store, Entity webservice) throws EntityStoreException {
        String ws = Util.getCircuitContainerNameForWebService(store, webservice);
        String shorthandKey = "/[CircuitContainer]name=Generated Policies/[CircuitContainer]name=" + ws;
        shorthandKey = ShorthandKeyFinder.escape(shorthandKey);
        Entity wscc = EntityStoreDelegate.getEntity(store, shorthandKey);
        return wscc == null ? null : wscc.getPK();
    }

    /**
     * The container is listed alone, not its descendants; when there is none, only the service and
     * its listener bindings are returned.
     */
    public Set<ESPK> getDeletionKeys() {
        final Set<ESPK> keys = new HashSet<ESPK>();
        keys.add(this.wsPK);
        if ( this.wsccPK != null ) {
            keys.add(this.wsccPK);           
        }
        if ( listenerRefs != null ) {
            keys.addAll(listenerRefs);              
        }
        return keys;
    }

    public void deleteWS() throws EntityStoreException {
        // All keys are passed to one batch delete.
        new BatchEntityDeleteProcessor(store, getDeletionKeys()).execute();
    }
}
