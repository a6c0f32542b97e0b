package com.fenlefen.store.util;

import com.fenlefen.es.ESPK;
import com.fenlefen.es.Entity;
import com.fenlefen.es.EntityStore;
import com.fenlefen.es.EntityStoreException;
import com.fenlefen.es.EntityType;

import java.util.HashSet;
import java.util.Set;

/**
 * Chooses key values that do not clash with those of the children of the same type under a
 * parent.
 */
public class EntityNamingUtil {
	/**
	 * @return stem when no child of this type under parent is named so, else the first free
	 *         "stem (n)", n = 2, 3, ...
	 */
	public static String getUniqueNameForType(EntityStore es, ESPK parent, String stem, EntityType type) throws EntityStoreException {
		return getFree(getValues(es, parent, "name", type), stem);
	}

	/**
	 * A value for keyField of an entity of this type that is to be added under parent while a
	 * sibling already holds currentValue: "localizedStem currentValue", or "localizedStem
	 * currentValue (n)" when that is taken too.
	 */
	public static String getAppropriateKey(EntityStore es, ESPK parent, String keyField, String currentValue,
			String localizedStem, EntityType type) throws EntityStoreException {
		Set<String> taken = getValues(es, parent, keyField, type);
		String base = (currentValue == null ? localizedStem : localizedStem + " " + currentValue);
		return getFree(taken, base);
	}

	private static String getFree(Set<String> taken, String base) {
		if (!taken.contains(base))
			return base;
		for (int n = 2; ; n++) {
			String candidate = base + " (" + n + ")";
			if (!taken.contains(candidate))
				return candidate;
		}
	}

	private static Set<String> getValues(EntityStore es, ESPK parent, String field, EntityType type) throws EntityStoreException {
		Set<String> values = new HashSet<String>();
		for (ESPK pk : es.listChildren(parent, type)) {
			Entity e = es.getEntity(pk);
			if (e != null && e.containsKey(field))
				values.add(e.getStringValue(field));
		}
		return values;
	}
}
