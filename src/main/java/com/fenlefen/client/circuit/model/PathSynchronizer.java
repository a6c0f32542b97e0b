/*
 * Checks a filter entity's stored success and failure references against the filters its circuit
 * actually holds. A stored reference that resolves to no filter is reset to the null key and
 * saved. The in-memory IFilter links are then brought into line. syncLater queues this work on the
 * SWT display thread, and the run does nothing if the circuit cannot be found.
 */
package com.fenlefen.client.circuit.model;

import com.fenlefen.client.manager.ManagerEntityStore;
import com.fenlefen.es.ESPK;
import com.fenlefen.es.Entity;
import com.fenlefen.es.EntityStore;
import com.fenlefen.es.EntityStoreException;
import com.fenlefen.trace.Trace;

import org.eclipse.swt.widgets.Display;

public class PathSynchronizer implements Runnable {
	private CircuitStore circuitStore;
	private EntityStore store;
	private Entity entity;

	
	public PathSynchronizer(CircuitStore cs, EntityStore es, Entity filterEntity) {
		this.store = es;
		this.entity = filterEntity;
		this.circuitStore = cs;
	}
	public void run() {
		syncPaths(entity);
	}
	private void syncPaths(Entity filterEntity) {
		Circuit c = null;
		try {
			// The circuit is looked up through the filter entity's parent key.
			c = circuitStore.getCircuit(filterEntity.getParentPK());
		} catch (EntityStoreException e) {
			Trace.error("Problem locating circuit in syncPaths", e);
			return;
		}
		// the policy was deleted after this sync was queued
		if (c == null) {
			return;
		}

		//in this method, we just verify that the pass/fail 
		//IFilter reference actually matches the pass/fail
		//reference in the filter
		//
		ESPK pk = filterEntity.getPK();
		IFilter f = c.getFilterForPK(pk);
		ESPK successNodePK = filterEntity.getReferenceValue("successNode");
		ESPK failureNodePK = filterEntity.getReferenceValue("failureNode");
		IFilter sn = c.getFilterForPK(successNodePK);
		IFilter fn = c.getFilterForPK(failureNodePK);
		
		try {
			// A reference that finds no filter yet is not the null key is dangling. Each field is
			// saved on its own, so two dangling references cause two updates.
			if(sn == null && !successNodePK.equals(EntityStore.ES_NULL_PK)) {
				filterEntity.setReferenceField("successNode", EntityStore.ES_NULL_PK);
				store.updateEntity(filterEntity);
			}			
			if(fn == null && !failureNodePK.equals(EntityStore.ES_NULL_PK)) {
				filterEntity.setReferenceField("failureNode", EntityStore.ES_NULL_PK);
				store.updateEntity(filterEntity);
			}
		} catch (EntityStoreException e) {
			Trace.error("Problem resetting pass/fail links for PK:" + pk);
		}

		// This step runs even if saving failed. A dangling reference leaves sn or fn null, which
		// clears that link, and a setter is called only when the link differs by identity.
		if(f!=null) {			
			if(sn!=f.getSuccessNode())
				f.setSuccessNode(sn);
			
			if(fn!=f.getFailureNode())
				f.setFailureNode(fn);
		}		
	}
	// runs the sync asynchronously on the display thread
	static void syncLater(CircuitStore cs, Entity e) {
		ManagerEntityStore es = cs.getManagerEntityStore();
		PathSynchronizer ps = new PathSynchronizer(cs,es,e);
		// asyncExec returns at once, and the sync runs later on the display thread.
		Display.getDefault().asyncExec(ps);
	}
}
