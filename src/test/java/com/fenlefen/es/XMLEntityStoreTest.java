/*
 * Exercises XMLEntityStore on a file-backed store made afresh for each test in a temporary folder.
 * The tests cover adding, updating and deleting entities, change listeners, refusing deletes of
 * referred entities, copying branches within and between stores, shorthand and portable keys,
 * type-filtered child listing, adding types from XML, export and import, and pruning. Most tests
 * build a small CircuitContainer and FilterCircuit tree with add, then set reference fields by
 * fetching an entity, changing it and calling updateEntity. Tests that reopen the file call
 * disconnect first and then connect a new XMLEntityStore to the same path.
 */
package com.fenlefen.es;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.fenlefen.es.util.EntityFieldIndex;
import com.fenlefen.es.util.ShorthandKeyFinder;
import com.fenlefen.es.util.TransactionalBranchPruner;
import com.fenlefen.es.util.TransactionalEntityBranch;
import com.fenlefen.es.xes.PortableESPK;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class XMLEntityStoreTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private File file;
    private XMLEntityStore es;

    /**
     * Runs before every test; with the TemporaryFolder rule, each test starts from its own store
     * file.
     */
    @Before
    public void open() throws Exception {
        file = new File(tmp.getRoot(), "store.xml");
        es = new XMLEntityStore();
        es.connect(file.getPath(), null);
    }

    /**
     * Creates an entity of the named type, sets only its name and stores it under parent,
     * returning the new key; shorthand paths in these tests select entities by that name.
     */
    private ESPK add(ESPK parent, String type, String name) throws EntityStoreException {
        Entity e = EntityStoreDelegate.createDefaultedEntity(es, type);
        e.setStringField("name", name);
        return es.addEntity(parent, e);
    }

    @Test
    public void newStoreIsWrittenAndReopened() throws Exception {
        // connect alone has already written the file before any entity is added.
        assertTrue(file.exists());
        ESPK cc = add(es.getRootPK(), "CircuitContainer", "Policies");
        ESPK fc = add(cc, "FilterCircuit", "Check / Route");
        es.disconnect();

        XMLEntityStore again = new XMLEntityStore();
        again.connect(file.getPath(), null);
        // Each path step is [Type]field=value; a "/" inside a name is escaped with a backslash,
        // since the Java text "\\/" is \/.
        Entity found = new ShorthandKeyFinder(again).getEntity("/[CircuitContainer]name=Policies/[FilterCircuit]name=" + "Check \\/ Route");
        assertNotNull(found);
        assertEquals(fc, found.getPK());
        // Both the key and the parent link must survive the write and reread.
        assertEquals(cc, found.getParentPK());
    }

    @Test
    public void updateAndDeleteTellListeners() throws Exception {
        ESPK cc = add(es.getRootPK(), "CircuitContainer", "Policies");
        ESPK fc = add(cc, "FilterCircuit", "A");
        final List<String> told = new ArrayList<String>();
        // This listener on fc hears fc's own update and deletion; the listener on cc only hears
        // that a child went away.
        es.registerChangeListener(fc, new ESChangeListenerAdapter() {
            public void entityUpdated(Entity e) {
                told.add("updated " + e.getStringValue("name"));
            }
            public void entityDeleted(ESPK pk) {
                told.add("deleted");
            }
        });
        es.registerChangeListener(cc, new ESChangeListenerAdapter() {
            public void childDeleted(ESPK parent, ESPK child) {
                told.add("child deleted");
            }
        });
        Entity e = es.getEntity(fc);
        e.setStringField("name", "B");
        // The entity from getEntity is detached: the store still reads "A" until updateEntity is
        // called.
        assertEquals("A", es.getEntity(fc).getStringValue("name"));
        es.updateEntity(e);
        es.deleteEntity(fc);
        assertNull(es.getEntity(fc));
        // Expected order: the update, then fc's own deletion notice, then the parent's
        // child-deleted notice.
        assertEquals("[updated B, deleted, child deleted]", told.toString());
    }

    @Test
    public void deleteIsRefusedWhileReferred() throws Exception {
        ESPK cc = add(es.getRootPK(), "CircuitContainer", "Policies");
        ESPK fc = add(cc, "FilterCircuit", "A");
        ESPK other = add(cc, "FilterCircuit", "B");
        Entity referrer = es.getEntity(other);
        // B now refers to A through "start", which blocks deleting A.
        referrer.setReferenceField("start", fc);
        es.updateEntity(referrer);
        try {
            es.deleteEntity(fc);
            fail("delete of a referred entity was allowed");
        } catch (EntityStoreException ex) {
            // The message mentions "referred", and getOffenders names the referring entity, B.
            assertTrue(ex.getMessage().indexOf("referred") >= 0);
            assertEquals(other, ex.getOffenders().iterator().next());
        }
        // A refused delete leaves the target in the store.
        assertNotNull(es.getEntity(fc));
    }

    @Test
    public void branchIsCopiedUnderAnotherParentWithItsOwnReferences() throws Exception {
        ESPK cc = add(es.getRootPK(), "CircuitContainer", "Policies");
        ESPK fc = add(cc, "FilterCircuit", "A");
        ESPK target = add(es.getRootPK(), "CircuitContainer", "Copies");
        // A FilterCircuit named "A" already sits under target, so grafting fc there clashes on its
        // name.
        add(target, "FilterCircuit", "A");
        Entity circuit = es.getEntity(fc);
        ESPK inner = add(fc, "CircuitDelegateFilter", "Call");
        // The reference points inside the branch, so a copy should refer to its own copy of inner.
        circuit.setReferenceField("start", inner);
        es.updateEntity(circuit);

        // The branch is taken from fc together with the children it has at this point, including
        // inner.
        EntityBranch b = new EntityBranch(es, fc);
        try {
            b.graftTo(es, target, null, null);
            fail("key clash not reported");
        } catch (DuplicateKeysException d) {
            // Renaming the entity carried by the exception is what lets the next graft through, as
            // "Copy of A".
            d.getConflictingEntity().setStringField("name", "Copy of A");
        }
        ESPK copy = b.graftTo(es, target, null, null);
        Entity c = es.getEntity(copy);
        assertEquals("Copy of A", c.getStringValue("name"));
        ESPK start = c.getReferenceValue("start");
        // The copy's "start" leads to an entity whose parent is the copy, so the reference inside
        // the branch was remapped instead of pointing back at the original inner.
        assertEquals(copy, es.getEntity(start).getParentPK());
        // resetRoot restores the original name, so grafting again clashes with "A" once more.
        b.resetRoot();
        try {
            b.graftTo(es, target, null, null);
            fail("reset did not restore the original key");
        } catch (DuplicateKeysException d) {
            assertEquals("A", d.getConflictingEntity().getStringValue("name"));
        }
    }

    @Test
    public void shorthandAndPortableKeysResolve() throws Exception {
        ESPK cc = add(es.getRootPK(), "CircuitContainer", "Lib");
        // The name holds a comma and a slash to test escaping in keys.
        ESPK sub = add(cc, "CircuitContainer", "Sub, with/slash");
        ESPK fc = add(sub, "FilterCircuit", "P");
        PortableESPK p = PortableESPK.toPortableKey(es, fc);
        assertEquals(fc, es.getEntity(p).getPK());
        // A portable key must survive a round trip through its shorthand string.
        assertEquals(fc, es.getEntity(new PortableESPK(p.toShorthandString())).getPK());
        assertEquals(sub, es.getEntity(p.getParentPK()).getPK());
        // "**" is expected to reach fc two container levels down, under Lib and then Sub.
        assertEquals(fc, new ShorthandKeyFinder(es).getEntity("/[CircuitContainer]**/[FilterCircuit]name=P").getPK());
        // The path is relative to cc and escaped as a whole; its last step names only a type and
        // has no field value.
        assertEquals(fc, EntityStoreDelegate.getEntity(es, cc, ShorthandKeyFinder.escape("[CircuitContainer]name=Sub, with/slash/[FilterCircuit]")).getPK());
        // A path that matches nothing yields null rather than an exception.
        assertNull(EntityStoreDelegate.getEntity(es, "/[CircuitContainer]name=Nope"));
        // An unset reference field reads as the shared ES_NULL_PK instance itself, which is why
        // assertSame is used.
        assertSame(EntityStore.ES_NULL_PK, es.getEntity(fc).getReferenceValue("start"));

        // A new store already holds an ElementSpecifiers entity named "Element Specifiers".
        ESPK specs = EntityStoreDelegate.getEntity(es, "/[ElementSpecifiers]name=Element Specifiers").getPK();
        // create takes field name and value pairs; the namespace value holds a comma and a slash.
        ESPK spec = EntityStoreDelegate.create(es, specs, "ElementSpecifier", new Object[][] { { "name", "Body" }, { "namespace", "http://x/a,b" }, { "index", Integer.valueOf(1) } }).getPK();
        // Several key fields are joined with commas, and the index is written as text.
        assertEquals(spec, EntityStoreDelegate.getEntity(es, ShorthandKeyFinder.escape("/[ElementSpecifiers]name=Element Specifiers/[ElementSpecifier]name=Body,namespace=http://x/a,b,index=1")).getPK());
        // The same name with index 2 matches no entity, so the lookup gives null.
        assertNull(EntityStoreDelegate.getEntity(es, "/[ElementSpecifiers]/[ElementSpecifier]name=Body,index=2"));
    }

    @Test
    public void renameMovesPortableReferences() throws Exception {
        ESPK cc = add(es.getRootPK(), "CircuitContainer", "Lib");
        ESPK target = add(cc, "FilterCircuit", "Old");
        // caller is a filter inside a circuit named "Caller", not the circuit itself.
        ESPK caller = add(add(cc, "FilterCircuit", "Caller"), "CircuitDelegateFilter", "Call");
        Entity call = es.getEntity(caller);
        call.setReferenceField("circuitPK", PortableESPK.toPortableKey(es, target));
        es.updateEntity(call);
        Entity t = es.getEntity(target);
        t.setStringField("name", "New");
        es.updateEntity(t);
        // After the rename, the stored portable reference reads with the new name, so it still
        // resolves to target.
        ESPK ref = es.getEntity(caller).getReferenceValue("circuitPK");
        assertEquals("/[CircuitContainer]name=Lib/[FilterCircuit]name=New", ((PortableESPK) ref).toShorthandString());
        assertEquals(target, es.getEntity(ref).getPK());
    }

    /** A portable reference field given a store key (as a reference chooser gives it) still names its policy after reopening. */
    @Test
    public void portableFieldSetToAStoreKeyKeepsItsTargetAfterReopening() throws Exception {
        ESPK target = add(es.getRootPK(), "FilterCircuit", "Target");
        ESPK caller = add(add(es.getRootPK(), "FilterCircuit", "Caller"), "CircuitDelegateFilter", "Call");
        Entity call = es.getEntity(caller);
        // A plain store key goes into a field that otherwise holds portable keys.
        call.setReferenceField("circuitPK", target);
        es.updateEntity(call);
        es.disconnect();

        XMLEntityStore again = new XMLEntityStore();
        again.connect(file.getPath(), null);
        ESPK ref = again.getEntity(caller).getReferenceValue("circuitPK");
        // The value read back may differ in form from target, so it is compared by resolving it.
        assertEquals(target, again.getEntity(ref).getPK());
    }

    @Test
    public void listChildrenIncludesSubtypes() throws Exception {
        ESPK cc = add(es.getRootPK(), "CircuitContainer", "Policies");
        ESPK fc = add(cc, "FilterCircuit", "A");
        ESPK f1 = add(fc, "CircuitDelegateFilter", "one");
        ESPK f2 = add(fc, "SwitchFilter", "two");
        // Both children are counted as Filter, so listing by a type also includes entities of its
        // subtypes.
        Collection<ESPK> filters = es.listChildren(fc, es.getTypeForName("Filter"));
        assertEquals(2, filters.size());
        assertTrue(filters.contains(f1) && filters.contains(f2));
        assertEquals(1, es.listChildren(fc, es.getTypeForName("SwitchFilter")).size());
        // A null type lists all children.
        assertEquals(2, es.listChildren(fc, null).size());
    }

    @Test
    public void refusedTypeDocumentAddsNoneOfItsTypes() throws Exception {
        String probe = "<entityType name='Probe' extends='Filter'/>";
        try {
            // The document adds the new type Probe together with FilterCircuit, which already
            // exists.
            es.addType(new ByteArrayInputStream(("<entityTypes>" + probe + "<entityType name='FilterCircuit'/></entityTypes>").getBytes("UTF-8")));
            fail("a known type was added again");
        } catch (EntityStoreException ex) {
            assertTrue(ex.getMessage().indexOf("already defined") >= 0);
        }
        // Probe was not kept from the refused document, so adding it alone succeeds.
        assertEquals("Probe", es.addType(new ByteArrayInputStream(probe.getBytes("UTF-8"))).getName());
    }

    @Test
    public void branchAndExportMoveToAnotherStore() throws Exception {
        ESPK cc = add(es.getRootPK(), "CircuitContainer", "Policies");
        ESPK outside = add(cc, "FilterCircuit", "Outside");
        ESPK fc = add(cc, "FilterCircuit", "A");
        Entity circuit = es.getEntity(fc);
        // "fault" points at a circuit outside the branch that will be copied.
        circuit.setReferenceField("fault", outside);
        es.updateEntity(circuit);
        XMLEntityStore other = new XMLEntityStore();
        // This second store is connected with no file path.
        other.connect(null, null);
        ESPK otherCC = EntityStoreDelegate.create(other, other.getRootPK(), "CircuitContainer", new Object[][] { { "name", "Policies" } }).getPK();

        Set<PortableESPK> unresolved = new HashSet<PortableESPK>();
        // References leaving the branch cannot be found in other; they are collected as portable
        // keys in unresolved, and the copied field is left empty.
        ESPK copy = new TransactionalEntityBranch(es, fc).graftTo(other, otherCC, unresolved, null);
        assertEquals(Collections.singleton(PortableESPK.toPortableKey(es, outside)), unresolved);
        assertSame(EntityStore.ES_NULL_PK, other.getEntity(copy).getReferenceValue("fault"));

        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Flag 0 is passed to exportContents; Outside is imported first so that A's "fault" can be
        // found on the later import.
        es.exportContents(out, Collections.singletonList(outside), 0);
        other.importData(new ByteArrayInputStream(out.toByteArray()));
        ByteArrayOutputStream out2 = new ByteArrayOutputStream();
        es.exportContents(out2, Collections.singletonList(fc), 0);
        other.deleteEntity(copy);
        // importData returns the keys it added; the first one is taken as A.
        Collection<ESPK> added = other.importData(new ByteArrayInputStream(out2.toByteArray()));
        Entity imported = other.getEntity(added.iterator().next());
        assertEquals("A", imported.getStringValue("name"));
        // Once Outside exists in other, the imported "fault" resolves to it.
        assertEquals("Outside", other.getEntity(imported.getReferenceValue("fault")).getStringValue("name"));
    }

    @Test
    public void pruneClearsAndRemembersInboundReferences() throws Exception {
        ESPK cc = add(es.getRootPK(), "CircuitContainer", "Policies");
        ESPK fc = add(cc, "FilterCircuit", "A");
        ESPK other = add(cc, "FilterCircuit", "B");
        Entity referrer = es.getEntity(other);
        referrer.setReferenceField("fault", fc);
        es.updateEntity(referrer);

        // The pruner removes a branch, clears references into it and records them for later
        // restoring.
        TransactionalBranchPruner pruner = new TransactionalBranchPruner(es);
        EntityBranch cut = pruner.prune(fc);
        assertNull(es.getEntity(fc));
        assertSame(EntityStore.ES_NULL_PK, es.getEntity(other).getReferenceValue("fault"));
        // Keys of the unresolved map are portable paths of pruned targets; each value lists the
        // referrers.
        PortableESPK path = pruner.getUnresolvedESPKs().keySet().iterator().next();
        EntityFieldIndex efi = pruner.getUnresolvedESPKs().get(path).iterator().next();
        assertEquals(other, efi.pk);
        // Index 0 is the position of the cleared value within the "fault" field of B.
        assertEquals(Collections.singletonList(Integer.valueOf(0)), efi.fieldNameToIndexes.get("fault"));

        // After grafting the cut branch back, the recorded path resolves to the key of the new
        // copy.
        ESPK back = cut.graftTo(es, cc, null, null);
        assertEquals(back, EntityStoreDelegate.getEntityForKey(es, path));
    }
}
