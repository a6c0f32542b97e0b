// Stand-in for the gateway runtime's authentication repository loader
// (com.fenlefen.security.auth.repository.RepositoryFactory), which is not available to the client:
// it lists the repository groups of the store that allow a filter type and instantiates a
// repository from its entity's class.
package com.fenlefen.security.auth.repository;

import com.fenlefen.es.ESPK;
import com.fenlefen.es.Entity;
import com.fenlefen.es.EntityStore;
import com.fenlefen.es.EntityStoreDelegate;
import com.fenlefen.es.EntityStoreException;
import com.fenlefen.es.Field;
import com.fenlefen.trace.Trace;

import java.util.ArrayList;
import java.util.List;

/**
 * Finds and loads authentication repositories.
 */
public class RepositoryFactory {
	static final String GROUP_TYPE = "AuthnRepositoryBaseGroup";

	/**
	 * When set, repository classes are loaded only through the thread's context class loader.
	 */
	public static boolean useContextClassloaderOnly = false;

	/**
	 * @return the keys of the repository groups of the store whose allowedFilter is the filter type
	 *         authType
	 */
	public static Iterable<ESPK> getAllowedRepositories(EntityStore es, String authType) throws EntityStoreException {
		List<ESPK> groups = new ArrayList<ESPK>();
		if (!EntityStoreDelegate.hasType(es, GROUP_TYPE))
			return groups;
		for (ESPK pk : EntityStoreDelegate.getDescendantPKs(es, es.getRootPK(), GROUP_TYPE)) {
			Entity group = es.getEntity(pk);
			if (group != null && authType != null && authType.equals(group.getStringValue("allowedFilter")))
				groups.add(pk);
		}
		return groups;
	}

	/**
	 * Instantiates the repository class that the entity's class constant (or field) names and hands
	 * it the entity.
	 *
	 * @return the repository, or null when the class is not a usable repository
	 */
	public static Repository getRepo(EntityStore es, Entity entity) throws ClassNotFoundException {
		String className = getClassName(entity);
		if (className == null)
			throw new ClassNotFoundException("No repository class for " + entity.getType().getName());
		ClassLoader loader = Thread.currentThread().getContextClassLoader();
		Class<?> cls;
		if (useContextClassloaderOnly || loader == null)
			cls = Class.forName(className, true, loader != null ? loader : RepositoryFactory.class.getClassLoader());
		else
			cls = Class.forName(className);
		try {
			Repository rep = (Repository) cls.newInstance();
			rep.setEntity(entity);
			return rep;
		} catch (Exception e) {
			Trace.error("Unable to create the repository " + className, e);
			return null;
		}
	}

	private static String getClassName(Entity entity) {
		Field f = entity.getType().getConstantField("class");
		if (f != null && f.getValues().length > 0)
			return f.getValues()[0].getData();
		return entity.containsKey("class") ? entity.getStringValue("class") : null;
	}
}
