/*
 * Orders XPath entity keys for sorted sets. A null key or the store's null key sorts first. Other
 * entities are compared by name ignoring case, and ties are broken by the case-sensitive xpath
 * string. Store failures are traced and the two keys count as equal.
 */
package com.fenlefen.client.manager.filter.xpath;

import com.fenlefen.client.manager.ManagerEntityStore;
import com.fenlefen.es.ESPK;
import com.fenlefen.es.Entity;
import com.fenlefen.es.EntityStore;
import com.fenlefen.es.EntityStoreException;
import com.fenlefen.trace.Trace;

import java.util.Comparator;

public class XPathESPKComparator implements Comparator<ESPK> {
	private EntityStore store;

	public XPathESPKComparator(ManagerEntityStore store) {
		this.store = store;
	}
	public int compare(final ESPK pk1, final ESPK pk2) {
			try {

				// The null key is matched by identity, so both null and ES_NULL_PK count as the
				// smallest value, and two such keys compare equal.
				if (pk1 == null || pk1 == EntityStore.ES_NULL_PK) {
					if (pk2 == null || pk2 == EntityStore.ES_NULL_PK) {
						return 0;
					} else {
						return -1;
					}
				} else if (pk2 == null || pk2 == EntityStore.ES_NULL_PK) {
					return 1;
				}

				final Entity entity1 = store.getEntity(pk1);
				final Entity entity2 = store.getEntity(pk2);

				String value1 = entity1.getStringValue("name");
				String value2 = entity2.getStringValue("name");

				// Example: the names "Body" and "body" give 0 here, so the xpath strings decide
				// the order.
				int res = value1.compareToIgnoreCase(value2);

				if (res == 0) {

					value1 = entity1.getStringValue("xpath");
					value2 = entity2.getStringValue("xpath");

					res = value1.compareTo(value2);
				}
				return res;
			} catch (EntityStoreException e) {
				Trace.debug("failed to compare XPaths: " + pk1 + " vs. " + pk2, e);
				return 0;
			}
	}
}
