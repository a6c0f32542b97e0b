package com.fenlefen.store.util;

import com.fenlefen.es.Entity;
import com.fenlefen.es.EntityStore;

/**
 * Version facts kept in the store.
 */
public class Versioner {
	/**
	 * @return the productKey of the store's ESConfiguration entity, or null when there is none
	 */
	public static String getProductKey(EntityStore es) {
		Entity config = PassphraseTest.getESConfigurationEntity(es);
		return config == null ? null : config.getStringValue("productKey");
	}
}
