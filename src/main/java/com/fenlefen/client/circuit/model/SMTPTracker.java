/*
 * Walks NetService, then SMTP, then handler entities of the subclass's type, and counts the
 * circuit each handler references. initTypes must run before initListeners because the walk uses
 * the types it resolves, and both do nothing when the store has no SMTP type. The tracker
 * registers as a change listener on the root and on every entity it walks, so later additions and
 * updates reach it.
 */
package com.fenlefen.client.circuit.model;

import com.fenlefen.es.ESPK;
import com.fenlefen.es.Entity;
import com.fenlefen.es.EntityStore;
import com.fenlefen.es.EntityStoreDelegate;
import com.fenlefen.es.EntityStoreException;
import com.fenlefen.es.EntityType;
import com.fenlefen.trace.Trace;

import java.util.Iterator;

public abstract class SMTPTracker extends Tracker {
	private EntityType netService = null;
	private EntityType smtpService = null;
	private EntityType interestedType = null;
	
	public SMTPTracker(EntityStore entityStore, CircuitStore cs) {
		super(entityStore,cs);
	}

    protected void initTypes() throws EntityStoreException {
    	if(EntityStoreDelegate.hasType(es, "SMTP")) { 
    		netService = es.getTypeForName("NetService");
    		smtpService = es.getTypeForName("SMTP");
    		interestedType = es.getTypeForName(getInterestedType());
    		// Only the handler type has its circuit reference counted on update. NetService and
    		// SMTP entities are only watched.
    		this.registerTypeToListenerOn(interestedType);
    	}
    }
    protected void initListeners() throws EntityStoreException {
    	if(EntityStoreDelegate.hasType(es, "SMTP")) {
    		es.registerChangeListener(
    				es.getRootPK(), this);
    		for(Iterator itNetService = es.listChildren(es.getRootPK(), netService).iterator(); 
    					itNetService.hasNext(); 
    						) {
    			ESPK nspk = (ESPK) itNetService.next();
    			es.registerChangeListener(nspk, this);
    			for(Iterator itSMTP = es.listChildren(nspk, smtpService).iterator();
    						itSMTP.hasNext();
    							) {
    				ESPK smtpPK = (ESPK) itSMTP.next();
    				es.registerChangeListener(smtpPK, this);
    				for(Iterator itInterested = es.listChildren(smtpPK, this.interestedType).iterator();
    									itInterested.hasNext();
    									) {
    					ESPK handlerPK = (ESPK) itInterested.next();
    					Entity e = es.getEntity(handlerPK);
    					ESPK circuitPK = getCircuitPK(e);
    					Trace.debug("SMTPHandler points to circuit " + circuitPK);
    					// The map stores a clone of the handler, and incRefCount skips the null
    					// circuit key.
    					pksToEntities.put(handlerPK, e);
    					es.registerChangeListener(handlerPK, this);
    					incRefCount(circuitPK);
    				}
    			}
    		}
    	}
    }
    /**
     * Accepting all three levels lets childAdded attach listeners to new NetService and SMTP
     * entities as well as handlers. It returns false when there is no SMTP type.
     */
    public boolean interested(Entity entity) {
    	if(EntityStoreDelegate.hasType(es, "SMTP")) {
    		EntityType type = entity.getType();
    		if(type.equals(netService) || type.equals(smtpService) || type.equals(interestedType))
    			return true;
    	}
    	return false;
    }

}
