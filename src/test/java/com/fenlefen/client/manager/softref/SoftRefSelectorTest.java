/*
 * Adds two policy circuits to the harness's entity store, named in reverse alphabetical order. It
 * then checks that a selector initialised with the FilterCircuit shorthand path holds their
 * portable keys with A directly before B.
 */
package com.fenlefen.client.manager.softref;

import static org.junit.Assert.assertEquals;

import com.fenlefen.client.manager.filter.FilterPageHarness;
import com.fenlefen.es.ESPK;
import com.fenlefen.es.Entity;
import com.fenlefen.es.EntityStoreDelegate;
import com.fenlefen.es.xes.PortableESPK;

import java.util.ArrayList;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;

/** The soft-reference selector of the Policy Shortcut page and the alert and repository lists. */
public class SoftRefSelectorTest {
    @Rule
    public final FilterPageHarness s = new FilterPageHarness();

    /**
     * Creates a defaulted FilterCircuit, names it, adds it under the store root and returns the
     * soft-reference form of its key, which is the form kept in the selector's ppks.
     */
    private PortableESPK policy(String name) throws Exception {
        Entity c = EntityStoreDelegate.createDefaultedEntity(s.es, "FilterCircuit");
        c.setStringField("name", name);
        ESPK pk = s.es.addEntity(s.es.getRootPK(), c);
        return s.es.asSoftRef(pk);
    }

    @Test
    public void portableKeysOfThePoliciesSortInTheSelectorsSet() throws Exception {
        // B is created before A, so finding A directly ahead of B shows that the set sorts its
        // keys rather than keeping insertion order.
        PortableESPK b = policy("B");
        PortableESPK a = policy("A");
        SoftRefSelector selector = new SoftRefSelector(s.manager);
        selector.initialize("/[FilterCircuit]");
        List<PortableESPK> keys = new ArrayList<PortableESPK>(selector.ppks);
        assertEquals(keys.indexOf(a) + 1, keys.indexOf(b));
    }
}
