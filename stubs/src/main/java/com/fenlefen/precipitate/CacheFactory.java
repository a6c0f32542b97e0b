// Stand-in for the gateway runtime's solution-pack module (com.fenlefen.precipitate), which is not
// available to the client: the factory of circuit caches handed to the solution-pack registry.
package com.fenlefen.precipitate;

import com.fenlefen.circuit.CircuitCache;

/**
 * Makes the circuit cache of each solution pack.
 */
public abstract class CacheFactory {
	public abstract CircuitCache getNewCache();
}
