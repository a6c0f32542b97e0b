package com.fenlefen.store.util;

import com.fenlefen.es.ESPK;
import com.fenlefen.es.Entity;
import com.fenlefen.es.EntityStore;
import com.fenlefen.es.EntityStoreException;
import com.fenlefen.trace.Trace;

/**
 * The store's ESConfiguration entity, which holds the product key and the value that checks the
 * passphrase of encrypted fields.
 */
public class PassphraseTest {
	static final String ES_CONFIGURATION = "ESConfiguration";

	/**
	 * @return the ESConfiguration entity below the root, or null when the store has none
	 */
	public static Entity getESConfigurationEntity(EntityStore es) {
		if (!es.hasType(ES_CONFIGURATION))
			return null;
		try {
			for (ESPK pk : es.listChildren(es.getRootPK(), es.getTypeForName(ES_CONFIGURATION)))
				return es.getEntity(pk);
		} catch (EntityStoreException e) {
			Trace.error("Unable to read the ESConfiguration entity", e);
		}
		return null;
	}
}
