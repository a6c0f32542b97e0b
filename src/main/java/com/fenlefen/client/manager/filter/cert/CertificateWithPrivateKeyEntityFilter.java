/*
 * Accepts an entity only if it has stored key bytes or an engine value other than RAW or empty.
 */
package com.fenlefen.client.manager.filter.cert;

import com.fenlefen.client.manager.EntityFilter;
import com.fenlefen.es.Entity;
import com.fenlefen.es.EntityStoreException;

public class CertificateWithPrivateKeyEntityFilter implements EntityFilter {
	public boolean addEntity(Entity e) throws EntityStoreException {
		byte[] key = e.getBinaryValue("key");
		boolean keyOnHSM = false;
		String engine = e.getStringValue("engine");
		if (engine != null && !engine.equals("RAW") && !engine.equals("")) {
			keyOnHSM = true;
		}
		// For example, engine RAW with no key is rejected, while no engine with a key is accepted.
		if (key == null && !keyOnHSM) {
			return false;
		}
		return true;
	}

}
