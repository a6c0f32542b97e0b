package com.fenlefen.store.util;

import com.fenlefen.es.ESPK;
import com.fenlefen.es.Entity;
import com.fenlefen.es.EntityStore;
import com.fenlefen.es.EntityStoreException;
import com.fenlefen.es.Field;
import com.fenlefen.es.xes.PortableESPK;
import com.fenlefen.store.util.env.EnvExpandEntity;
import com.fenlefen.trace.Trace;

import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

/**
 * Checks on the references held in a store.
 */
public class ReferenceUtils {
	/**
	 * @return whether the key (a store key or a portable key) names an entity of the store
	 */
	public static boolean isReferencePresent(EntityStore es, ESPK pk) {
		if (pk == null || pk == EntityStore.ES_NULL_PK)
			return false;
		try {
			return es.getEntity(pk) != null;
		} catch (EntityStoreException e) {
			Trace.debug("Reference " + pk + " is not resolvable: " + e.getMessage());
			return false;
		}
	}

	/**
	 * Walks the tree from root (included) and records, for each entity holding soft references
	 * that name no entity, the portable key of the entity and those references. Unset references
	 * and environment expansion variables are not broken.
	 */
	public static void populateBrokenSoftRefs(EntityStore es, ESPK root, Map<PortableESPK, Set<PortableESPK>> out) throws EntityStoreException {
		Entity e = es.getEntity(root);
		if (e != null) {
			for (Field f : e.getReferenceFields()) {
				if (!f.getType().isSoftRefType())
					continue;
				for (ESPK ref : f.getRefs()) {
					if (!(ref instanceof PortableESPK) || EnvExpandEntity.getExpansionString(ref) != null)
						continue;
					if (!isReferencePresent(es, ref)) {
						PortableESPK holder = PortableESPK.toPortableKey(es, e.getPK());
						Set<PortableESPK> broken = out.get(holder);
						if (broken == null) {
							broken = new LinkedHashSet<PortableESPK>();
							out.put(holder, broken);
						}
						broken.add((PortableESPK) ref);
					}
				}
			}
		}
		for (ESPK child : es.listChildren(root, null))
			populateBrokenSoftRefs(es, child, out);
	}
}
