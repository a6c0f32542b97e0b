/*
 * Stages circuits C and D of the policies.xml copy in a StagingStore and changes the staged
 * copies. It then merges back one listed new entity and checks that its parent and reference map
 * back to keys of the original store, while an unlisted rename is left out.
 */
package com.fenlefen.store.util;

import static org.junit.Assert.assertEquals;

import com.fenlefen.es.ESPK;
import com.fenlefen.es.Entity;
import com.fenlefen.es.EntityStore;
import com.fenlefen.es.EntityStoreDelegate;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;

import org.junit.Test;

public class StagingStoreTest {

	@Test
	public void onlyTheListedBranchesAreMergedBack() throws Exception {
		EntityStore es = StoreTestSupport.open(StoreTestSupport.copyOf("policies.xml"));
		Entity c = EntityStoreDelegate.getEntity(es, "/[FilterCircuit]name=C");
		Entity d = EntityStoreDelegate.getEntity(es, "/[FilterCircuit]name=D");
		// Only these two keys are staged.
		StagingStore ss = new StagingStore(es, new HashSet<ESPK>(Arrays.asList(c.getPK(), d.getPK())));

		// A staging peer is the staged copy of an entity from es.
		Entity stagedC = ss.getStagingPeers(es, new Entity[] {c}).get(0);
		Entity added = EntityStoreDelegate.createDefaultedEntity(ss.es, "CircuitDelegateFilter");
		added.setStringField("name", "Call D from staging");
		// The reference points at the staged D, not at D in es.
		added.setReferenceField("circuitPK", ss.getStagingPeer(es, d.getPK()).getPK());
		ESPK addedPK = ss.es.addEntity(stagedC.getPK(), added);
		// skf searches the staging store, not es.
		Entity stagedCallC = ss.skf.getEntity("/[FilterCircuit]name=D/[CircuitDelegateFilter]name=Call C");
		stagedCallC.setStringField("name", "Call C renamed");
		ss.es.updateEntity(stagedCallC);

		// Only the added filter's key is listed, so the rename made in staging is not merged.
		ss.merge(es, Collections.singleton(addedPK));
		Entity merged = ss.getMergedPeer(es, addedPK);
		assertEquals(c.getPK(), merged.getParentPK());
		// After the merge, the parent and the reference both carry the original store's keys.
		assertEquals(d.getPK(), merged.getReferenceValue("circuitPK"));
		// the rename was not listed, so the store keeps its filter as it was
		assertEquals("[Call C, Call D again]", names(es, d.getPK()));
		// The staging store is disconnected once the checks are done.
		ss.disconnect();
	}

	/**
	 * Lists the children's names in listChildren order, joined with commas.
	 */
	private static String names(EntityStore es, ESPK parent) throws Exception {
		StringBuilder sb = new StringBuilder("[");
		for (ESPK pk : es.listChildren(parent, null))
			sb.append(sb.length() > 1 ? ", " : "").append(es.getEntity(pk).getStringValue("name"));
		return sb.append("]").toString();
	}
}
