/*
 * Watches FTPScanner entities that sit under NetService entities, registering itself as change
 * listener on the root, on each NetService and on each scanner. It caches each scanner in
 * pksToEntities and passes the scanner's circuit key to incRefCount. When the store has no
 * FTPScanner type, every step does nothing and both type fields stay null.
 */
package com.fenlefen.client.circuit.model;

import com.fenlefen.common.util.PropDef;
import com.fenlefen.es.ESPK;
import com.fenlefen.es.Entity;
import com.fenlefen.es.EntityStore;
import com.fenlefen.es.EntityStoreDelegate;
import com.fenlefen.es.EntityStoreException;
import com.fenlefen.es.EntityType;
import com.fenlefen.mime.Body;
import com.fenlefen.trace.Trace;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public class FTPScannerTracker extends Tracker {
    private EntityType netService;
    private EntityType ftpService;

    public FTPScannerTracker(EntityStore entityStore, CircuitStore cs) {
        super(entityStore, cs);
        this.netService = null;
        this.ftpService = null;
    }

    /**
     * Both types are resolved only when FTPScanner exists, which is why initListeners and
     * interested repeat the same check before using them.
     */
    protected void initTypes() throws EntityStoreException {
        if (EntityStoreDelegate.hasType(es, "FTPScanner")) {
            this.netService = es.getTypeForName("NetService");
            this.ftpService = es.getTypeForName("FTPScanner");

            registerTypeToListenerOn(ftpService);
        }
    }

    protected void initListeners() throws EntityStoreException {
        if (!EntityStoreDelegate.hasType(es, "FTPScanner"))
            return;
        es.registerChangeListener(es.getRootPK(), this);
        for (ESPK nspk : es.listChildren(es.getRootPK(), this.netService)) {
            es.registerChangeListener(nspk, this);
            for (ESPK ftpScannerPK : es.listChildren(nspk, this.ftpService)) {
                Entity e = es.getEntity(ftpScannerPK);
                ESPK circuitPK = getCircuitPK(e);
                Trace.debug("FTPScanner points to circuit " + circuitPK);
                this.pksToEntities.put(ftpScannerPK, e);
                es.registerChangeListener(ftpScannerPK, this);
                incRefCount(circuitPK);
            }
        }
    }

    /**
     * Only NetService and FTPScanner entities are of interest, and none at all when the store
     * lacks the FTPScanner type.
     */
    public boolean interested(Entity entity) {
        if (!EntityStoreDelegate.hasType(es, "FTPScanner"))
            return false;
        EntityType type = entity.getType();
        if (type.equals(this.netService) || type.equals(this.ftpService))
            return true;
        return false;
    }

    /**
     * A scanner makes only the message body available to a delegated circuit, unlike the HTTP
     * trackers.
     */
    public Set<PropDef> getAvailableProperties(ESPK toDelegate) {
        HashSet<PropDef> props = new HashSet<PropDef>();
        props.add(new PropDef("content.body", Body.class));
        return Collections.unmodifiableSet(props);
    }

    protected String getInterestedType() {
        return "FTPScanner";
    }
}
