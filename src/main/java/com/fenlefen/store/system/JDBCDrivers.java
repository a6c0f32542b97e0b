package com.fenlefen.store.system;

import com.fenlefen.es.Entity;
import com.fenlefen.es.EntityStoreException;
import com.fenlefen.precipitate.ESSolutionPack;
import com.fenlefen.trace.Trace;

import java.sql.Driver;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.util.List;

/**
 * Registers the JDBC drivers that the store's driver set names.
 */
public class JDBCDrivers {
	public JDBCDrivers() {
	}

	/**
	 * Loads each class named in the driver set's driver field and registers it with the
	 * DriverManager. A driver that cannot be loaded is traced and skipped; no driver set means
	 * nothing to do.
	 */
	public void configure(ESSolutionPack pack, Entity driverSet) throws EntityStoreException {
		if (driverSet == null)
			return;
		List<String> drivers = driverSet.getStringValues("driver");
		if (drivers == null)
			return;
		ClassLoader loader = Thread.currentThread().getContextClassLoader();
		for (String className : drivers) {
			if (className == null || className.trim().length() == 0)
				continue;
			try {
				Class<?> cls = Class.forName(className.trim(), true, loader != null ? loader : JDBCDrivers.class.getClassLoader());
				DriverManager.registerDriver((Driver) cls.newInstance());
			} catch (ClassNotFoundException e) {
				Trace.error("JDBC driver class not found: " + className);
			} catch (InstantiationException e) {
				Trace.error("JDBC driver not loadable: " + className, e);
			} catch (IllegalAccessException e) {
				Trace.error("JDBC driver not loadable: " + className, e);
			} catch (SQLException e) {
				Trace.error("JDBC driver not registered: " + className, e);
			}
		}
	}
}
