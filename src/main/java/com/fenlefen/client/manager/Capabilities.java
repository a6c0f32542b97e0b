/*
 * Static checks that decide which client features an entity store supports. Each check tests
 * whether the store defines certain entity types, and a feature counts as present only when all of
 * its types exist.
 */
package com.fenlefen.client.manager;

import com.fenlefen.es.EntityStore;
import com.fenlefen.es.EntityStoreDelegate;
import com.fenlefen.es.EntityStoreException;
import com.fenlefen.es.UnknownTypeException;

public class Capabilities {
	public static boolean doesFilters(EntityStore es) throws EntityStoreException {
		try {
			// Looks the types up directly, so a missing one ends the check through
			// UnknownTypeException; any other store exception propagates to the caller.
			es.getTypeForName("FilterCircuit");
			es.getTypeForName("CircuitContainer");
			es.getTypeForName("Filter");
			return true;
		}
		catch (UnknownTypeException ute) {
			return false;
		}
	}
	
	public static boolean doesProcesses(EntityStore store) {
		return EntityStoreDelegate.hasType(store, "NetService");
	}
	
	public static boolean doesCertificates(EntityStore store) {
		return EntityStoreDelegate.hasType(store, "Certificate");
	}
	
	public static boolean doesI18n(EntityStore es) {
		if (!EntityStoreDelegate.hasType(es, "Internationalization") || 
				!EntityStoreDelegate.hasType(es, "InternationalizationFilter") || 
				!EntityStoreDelegate.hasType(es, "InternationalizationCategory")) {
			return false;
		}
		return true;
	}
	
	public static boolean doesWSDLImport(EntityStore es) {
		// WSDL import needs all four types; a single missing type makes it unavailable.
		if (!EntityStoreDelegate.hasType(es, "WebService") ||
				!EntityStoreDelegate.hasType(es, "RemoteHost") ||
				!EntityStoreDelegate.hasType(es, "Certificate") ||
				!EntityStoreDelegate.hasType(es, "User")) {
			return false;
		}
		return true;
	}
	
	public static boolean doesEnvironmentalization(EntityStore store) {
		return EntityStoreDelegate.hasType(store, "EnvironmentalizedEntity");
	}
}
