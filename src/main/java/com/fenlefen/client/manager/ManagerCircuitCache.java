/*
 * Circuit cache whose filters come from the current Manager instance, so filter creation follows
 * whatever the active manager subclass implements. Filter containers are built by passing each
 * filter's config panel class to forClass.
 */
package com.fenlefen.client.manager;

import com.fenlefen.circuit.CircuitCache;
import com.fenlefen.circuit.Filter;
import com.fenlefen.circuit.FilterContainerImpl;
import com.fenlefen.config.ConfigContext;
import com.fenlefen.es.ESPK;
import com.fenlefen.es.Entity;

class ManagerCircuitCache extends CircuitCache {
	@Override public FilterContainerImpl create(Filter f, ESPK circuitPK) throws InstantiationException, IllegalAccessException, ClassNotFoundException { return forClass(f.getConfigPanelClass(),f,circuitPK); }
	@Override public Filter createFilter(ConfigContext ctx, Entity filterEntity) throws ClassNotFoundException, IllegalAccessException, InstantiationException	{
		// Passes the store from the config context, not the manager's selected store.
		return Manager.getInstance().createFilter(ctx.getStore(), filterEntity);
	}    
}
