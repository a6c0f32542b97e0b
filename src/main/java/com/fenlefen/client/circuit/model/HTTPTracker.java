/*
 * Abstract tracker for entities of a type named by the subclass, found under HTTP interfaces and
 * their VirtualHosts beneath NetService entities. initTypes resolves the types and registers the
 * interested type; initListeners uses those fields, so it must run afterwards. For every matching
 * entity the tracker registers itself as listener, caches the entity in pksToEntities and passes
 * its circuit key to incRefCount. It then calls recordChildReferrers, which subclasses override to
 * count references nested deeper.
 */
package com.fenlefen.client.circuit.model;

import com.fenlefen.common.util.PropDef;
import com.fenlefen.dwe.http.ServerTransaction;
import com.fenlefen.es.ESPK;
import com.fenlefen.es.Entity;
import com.fenlefen.es.EntityStore;
import com.fenlefen.es.EntityStoreException;
import com.fenlefen.es.EntityType;
import com.fenlefen.mime.Body;
import com.fenlefen.mime.HeaderSet;
import com.fenlefen.trace.Trace;

import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URL;
import java.security.cert.X509Certificate;
import java.util.HashSet;
import java.util.Set;

public abstract class HTTPTracker extends Tracker {

    private EntityType netService;
    private EntityType typeHTTP;
    private EntityType virtualHost;
    /**
     * Resolved from getInterestedType, so one subclass method decides which entities are counted.
     */
    private EntityType interestedType;

    public HTTPTracker(EntityStore entityStore, CircuitStore cs) {
        super(entityStore, cs);
    }

    protected void initTypes() throws EntityStoreException {
        this.netService = es.getTypeForName("NetService");
        this.typeHTTP = es.getTypeForName("HTTP");
        this.virtualHost = es.getTypeForName("VirtualHost");
        this.interestedType = es.getTypeForName(getInterestedType());

        registerTypeToListenerOn(interestedType);
    }

    protected void initListeners() throws EntityStoreException {
        es.registerChangeListener(es.getRootPK(), this);
        for (ESPK nsPK : es.listChildren(es.getRootPK(), netService)) {
            es.registerChangeListener(nsPK, this);
            registerChildListeners(nsPK, this.typeHTTP);
        }
    }

    /**
     * Recurses exactly one level: for HTTP children it repeats with VirtualHost, and the
     * VirtualHost pass does not recurse because checkVirtualHosts is then false.
     */
    private void registerChildListeners(ESPK nsPK, EntityType type) throws EntityStoreException {
        boolean checkVirtualHosts = this.typeHTTP.equals(type);
        for (ESPK childPK : es.listChildren(nsPK, type)) {
            es.registerChangeListener(childPK, this);
            for (ESPK fwPK : es.listChildren(childPK, interestedType)) {
                Entity e = es.getEntity(fwPK);
                // getCircuitPK is overridable; FirewallTracker returns the null key when a
                // firewall's evaluate flag is false.
                ESPK circuitPK = getCircuitPK(e);
                Trace.debug(new StringBuilder().append(getInterestedType()).append(" points to circuit ").append(circuitPK).toString());
                pksToEntities.put(fwPK, e);
                es.registerChangeListener(fwPK, this);
                incRefCount(circuitPK);
                recordChildReferrers(fwPK);
            }
            if (checkVirtualHosts) {
                registerChildListeners(childPK, this.virtualHost);
            }
        }
    }
    
    // Extension point for tracking more deeply contained references
    protected void recordChildReferrers(ESPK parentPK) throws EntityStoreException {
    }


    /**
     * Builds a new mutable set of eleven request properties on each call, whatever toDelegate is.
     */
    public Set<PropDef> getAvailableProperties(ESPK toDelegate) {
        Set<PropDef> propDefs = new HashSet<PropDef>();
        propDefs.add(new PropDef("content.body", Body.class));
        propDefs.add(new PropDef("http.headers", HeaderSet.class));
        propDefs.add(new PropDef("http.request.clientcert", X509Certificate.class));
        propDefs.add(new PropDef("http.request.localaddr", InetSocketAddress.class));
        propDefs.add(new PropDef("http.request.uri", URI.class));
        propDefs.add(new PropDef("http.request.url", URL.class));
        propDefs.add(new PropDef("http.request.path", String.class));
        propDefs.add(new PropDef("http.request.verb", String.class));
        propDefs.add(new PropDef("http.request.version", String.class));
        propDefs.add(new PropDef("http.request.clientaddr", InetSocketAddress.class));
        propDefs.add(new PropDef("http.client", ServerTransaction.class));
        return propDefs;
    }


    /**
     * Exact type equality is used. NetService entities are included, so that HTTP interfaces
     * added beneath a NetService added later are tracked too.
     */
    public boolean interested(Entity entity) {
        EntityType type = entity.getType();
        if (!type.equals(this.netService) && !type.equals(this.typeHTTP) && !type.equals(this.virtualHost) && !type.equals(this.interestedType))
            return false;
        return true;
    }
}
