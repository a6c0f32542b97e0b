/*
 * Tests BatchEntityDeleteProcessor on a bare XML store. One container with two policies is deleted
 * together with one of its own policies, while a policy in another container refers into the
 * deleted branch.
 */
package com.fenlefen.client.manager.commands;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.fenlefen.es.ESPK;
import com.fenlefen.es.Entity;
import com.fenlefen.es.EntityStore;
import com.fenlefen.es.EntityStoreDelegate;
import com.fenlefen.es.XMLEntityStore;

import java.io.File;
import java.util.Arrays;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class BatchEntityDeleteProcessorTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Shared with ForceDeleteCommandTest. Stores a named entity with its type's defaulted fields
     * and returns its new key.
     */
    static ESPK add(EntityStore es, ESPK parent, String type, String name) throws Exception {
        Entity e = EntityStoreDelegate.createDefaultedEntity(es, type);
        e.setStringField("name", name);
        return es.addEntity(parent, e);
    }

    @Test
    public void deletesBranchesAfterUnlinkingReferencesFromOutside() throws Exception {
        XMLEntityStore es = new XMLEntityStore();
        es.connect(new File(tmp.getRoot(), "store.xml").getPath(), null);
        ESPK doomed = add(es, es.getRootPK(), "CircuitContainer", "Doomed");
        ESPK a = add(es, doomed, "FilterCircuit", "A");
        ESPK b = add(es, doomed, "FilterCircuit", "B");
        ESPK kept = add(es, es.getRootPK(), "CircuitContainer", "Kept");
        ESPK c = add(es, kept, "FilterCircuit", "C");
        Entity referrer = es.getEntity(c);
        referrer.setReferenceField("start", a);
        es.updateEntity(referrer);
        Entity inside = es.getEntity(b);
        // B refers to A from inside the doomed branch, so that reference disappears along with the
        // branch.
        inside.setReferenceField("start", a);
        es.updateEntity(inside);

        // "a" lies inside "doomed" as well: it goes with its container
        new BatchEntityDeleteProcessor(es, Arrays.asList(doomed, a)).execute();

        assertNull(es.getEntity(doomed));
        assertNull(es.getEntity(a));
        assertNull(es.getEntity(b));
        assertNotNull(es.getEntity(c));
        ESPK ref = es.getEntity(c).getReferenceValue("start");
        // C's outside reference may be left null or reset to the null key; both count as unlinked,
        // and the message shows any other value.
        assertTrue(String.valueOf(ref), ref == null || ref.equals(EntityStore.ES_NULL_PK));
    }
}
