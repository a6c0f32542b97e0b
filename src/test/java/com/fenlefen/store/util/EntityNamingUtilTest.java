/*
 * Checks how names are chosen for a FilterCircuit under the root of the policies.xml copy, so that
 * no sibling of that type already has them.
 */
package com.fenlefen.store.util;

import static org.junit.Assert.assertEquals;

import com.fenlefen.es.EntityStore;
import com.fenlefen.es.EntityType;

import org.junit.Test;

public class EntityNamingUtilTest {

	@Test
	public void choosesANameNoSiblingOfTheTypeHas() throws Exception {
		EntityStore es = StoreTestSupport.open(StoreTestSupport.copyOf("policies.xml"));
		EntityType circuit = es.getTypeForName("FilterCircuit");
		// "Policy" and "Policy (2)" are taken under the root
		assertEquals("Policy (3)", EntityNamingUtil.getUniqueNameForType(es, es.getRootPK(), "Policy", circuit));
		// A name no sibling has is returned unchanged.
		assertEquals("New", EntityNamingUtil.getUniqueNameForType(es, es.getRootPK(), "New", circuit));
		// The prefix "Copy of" is joined to the name "C" as "Copy of C".
		assertEquals("Copy of C", EntityNamingUtil.getAppropriateKey(es, es.getRootPK(), "name", "C", "Copy of", circuit));
	}
}
