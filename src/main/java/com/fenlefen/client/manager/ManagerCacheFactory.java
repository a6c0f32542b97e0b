/*
 * Cache factory whose caches build filters through the shared Manager instance.
 */
package com.fenlefen.client.manager;

import com.fenlefen.circuit.CircuitCache;
import com.fenlefen.precipitate.CacheFactory;

class ManagerCacheFactory extends CacheFactory {
	public CircuitCache getNewCache() { return new ManagerCircuitCache(); }
}
