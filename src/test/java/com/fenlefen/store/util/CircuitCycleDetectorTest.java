/*
 * Runs CircuitCycleDetector over a copy of the policies.xml test store and checks which filters it
 * reports as closing loops between circuits. It also checks how the constructor's second argument
 * caps the report. filterNames maps each reported CycleException to its entity's name, in the
 * set's iteration order.
 */
package com.fenlefen.store.util;

import static org.junit.Assert.assertEquals;

import com.fenlefen.es.EntityStore;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.junit.Test;

public class CircuitCycleDetectorTest {

	/**
	 * The expected strings rely on the order in which the set returns the cycles.
	 */
	private static List<String> filterNames(Set<CircuitCycleDetector.CycleException> cycles) {
		List<String> names = new ArrayList<String>();
		for (CircuitCycleDetector.CycleException c : cycles)
			names.add(c.getEntity().getStringValue("name"));
		return names;
	}

	@Test
	public void reportsEachPolicyLoopByTheFilterThatClosesIt() throws Exception {
		EntityStore es = StoreTestSupport.open(StoreTestSupport.copyOf("policies.xml"));
		// Policy -> Policy (2) -> Policy (chain), C <-> D (delegates), D -> D; "Caller of A" only
		// calls into a loop and closes none.
		List<String> names = filterNames(new CircuitCycleDetector(es, 5).findCycles());
		// One filter is reported per loop, so three loops give three names.
		assertEquals("[Chain back to A, Call C, Call D again]", names.toString());
	}

	@Test
	public void stopsAtTheLimit() throws Exception {
		EntityStore es = StoreTestSupport.open(StoreTestSupport.copyOf("policies.xml"));
		// A limit of 5 gives three cycles, 2 gives the first two and 1 gives one.
		assertEquals("[Chain back to A, Call C]", filterNames(new CircuitCycleDetector(es, 2).findCycles()).toString());
		assertEquals(1, new CircuitCycleDetector(es, 1).findCycles().size());
	}
}
