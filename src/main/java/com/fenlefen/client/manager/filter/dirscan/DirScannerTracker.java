package com.fenlefen.client.manager.filter.dirscan;

import com.fenlefen.circuit.MessagePropDefs;
import com.fenlefen.client.circuit.model.CircuitStore;
import com.fenlefen.client.circuit.model.Tracker;
import com.fenlefen.common.util.PropDef;
import com.fenlefen.es.ESPK;
import com.fenlefen.es.Entity;
import com.fenlefen.es.EntityStore;
import com.fenlefen.es.EntityStoreException;
import com.fenlefen.es.EntityType;
import com.fenlefen.trace.Trace;

import java.util.Set;

/**
 * A tracker that tracks Directory Scanners that rely on EDGE types
 */
public class DirScannerTracker extends Tracker {

	private EntityType netService;
	private EntityType directoryScanner;

	public DirScannerTracker(EntityStore es, CircuitStore cs) {
		super(es, cs);
	}

	/**
	 * Inits the entity types (edge entities) that we need to query
	 * @throws EntityStoreException
	 */
	protected void initTypes() throws EntityStoreException {
		netService = es.getTypeForName("NetService");
		directoryScanner = es.getTypeForName("DirectoryScanner");
		
		// Change events are only delivered for the DirectoryScanner type registered here.
		registerTypeToListenerOn(directoryScanner);
	}

	protected String getInterestedType() {
		return "DirectoryScanner";
	}

	/**
	 * Lists all the EDGE transports (of the require varietal) and works out if they're included in a circuit or not
	 */
	protected void initListeners() throws EntityStoreException {
		// The root listener lets new NetService children be noticed after this initial scan.
		es.registerChangeListener(es.getRootPK(), this);

		// Scanners are only looked for one level below each NetService, never directly under the
		// root.
		java.util.Collection<ESPK> nspks = es.listChildren(es.getRootPK(),netService);
		for( ESPK nspk : nspks ) {
			es.registerChangeListener(nspk, this);
			java.util.Collection<ESPK> directoryScannerPKs = es.listChildren(nspk, directoryScanner);
			for( ESPK directoryScannerPK : directoryScannerPKs ) {
					Entity e = es.getEntity(directoryScannerPK);
					// May be a null or unset circuit key; it is still counted below, so every
					// scanner contributes exactly one reference.
					ESPK circuitPK = getCircuitPK(e);
					Trace.debug("DirectoryScanner points to circuit " + circuitPK);
					pksToEntities.put(directoryScannerPK,e);
					es.registerChangeListener(directoryScannerPK,this);

					// Each scanner adds one reference, so two scanners pointing at one circuit
					// give a count of 2.
					incRefCount(circuitPK);
			}
		}
	}
	
	public Set<PropDef> getAvailableProperties(ESPK toDelegate) {
		return MessagePropDefs.dirScanDefaultProps;
	}

	/**
	 * NetService must be accepted as well as DirectoryScanner, because scanners are added and
	 * removed beneath NetService nodes.
	 */
	public boolean interested( Entity entity ) {

		EntityType type = entity.getType();
		if (!type.equals(netService) && !type.equals(directoryScanner)) {
			return false;
		}
		return true;
	}
}
