package com.fenlefen.log.database;

import com.fenlefen.es.Entity;
import com.fenlefen.es.EntityStore;
import com.fenlefen.es.EntityStoreDelegate;
import com.fenlefen.es.EntityStoreException;

/**
 * Database configuration kept in the store.
 */
public class DBConfigUtil {
	static final String JDBC_DRIVER_SET = "JDBCDriverSet";

	/**
	 * @return the store's JDBC driver set (the entity naming the driver classes), or null when the
	 *         store has none
	 */
	public static Entity getJDBCDriverSetEntity(EntityStore es) throws EntityStoreException {
		// Checking the type first makes a store without JDBC driver sets return null.
		if (!EntityStoreDelegate.hasType(es, JDBC_DRIVER_SET))
			return null;
		// This is the shorthand path of the JDBCDriverSet entity right below the root.
		return EntityStoreDelegate.getEntity(es, "/[" + JDBC_DRIVER_SET + "]");
	}
}
