/*
 * Tests the delete commands on a store opened through ClientManager, which holds a UserStore under
 * its root. The tests cover deleting a user held by groups, undoing the deletion of all users,
 * undo and redo of tree deletes together with their inbound references, and emptying nested
 * containers. open registers and connects a fresh store file for each test, and link reads an
 * entity, sets one reference and writes it back.
 */
package com.fenlefen.client.manager.commands;

import static com.fenlefen.client.manager.commands.BatchEntityDeleteProcessorTest.add;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.fenlefen.client.manager.ManagerEntityStore;
import com.fenlefen.client.manager.app.ClientManager;
import com.fenlefen.es.ESPK;
import com.fenlefen.es.Entity;
import com.fenlefen.es.Value;
import com.fenlefen.es.XMLEntityStore;
import com.fenlefen.es.xes.PortableESPK;

import java.io.File;
import java.util.Arrays;
import java.util.Collections;
import java.util.Properties;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ForceDeleteCommandTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private ManagerEntityStore open() throws Exception {
        String path = new File(tmp.getRoot(), "store.xml").getPath();
        ManagerEntityStore es = (ManagerEntityStore) new ClientManager().registerEntityStore(new XMLEntityStore(), new Properties(), "", path);
        es.connect(path, new Properties());
        return es;
    }

    private void link(ManagerEntityStore es, ESPK from, String field, ESPK to) throws Exception {
        Entity e = es.getEntity(from);
        e.setReferenceField(field, to);
        es.updateEntity(e);
    }

    /** The user panel deletes a user; the group dialog keeps its members as paths. */
    @Test
    public void aDeletedUserLeavesItsGroups() throws Exception {
        ManagerEntityStore es = open();
        // Takes the first UserStore under the root; next throws if there is none.
        ESPK users = es.listChildren(es.getRootPK(), es.getTypeForName("UserStore")).iterator().next();
        PortableESPK admin = PortableESPK.toPortableKey(es, add(es, users, "User", "admin"));
        ESPK temp = add(es, users, "User", "tempuser");
        Entity group = es.getEntity(add(es, users, "Group", "admins"));
        // Both members are stored as portable keys in one multi-valued field built from the
        // group's type.
        group.setField(group.getType().createField("member", new Value[] { new Value(admin), new Value(PortableESPK.toPortableKey(es, temp)) }));
        es.updateEntity(group);

        FenlefenCompoundCommand cmd = new FenlefenCompoundCommand();
        // The children are deleted first, then the user, in the order they are added to the
        // compound.
        cmd.add(new DeleteAllChildrenCommand(temp));
        cmd.add(new ForceDeleteCommand(temp));
        cmd.execute();

        assertNull(es.getEntity(temp));
        // Only the deleted user's value is removed from the member field, leaving admin in place.
        assertEquals(Collections.singletonList(admin), es.getEntity(group.getPK()).getReferences("member"));
    }

    /** Deleting the users of a store and undoing it gives them back with their attributes. */
    @Test
    public void undoingADeleteOfChildrenOfATypeRestoresTheirWholeSubtrees() throws Exception {
        ManagerEntityStore es = open();
        ESPK users = es.listChildren(es.getRootPK(), es.getTypeForName("UserStore")).iterator().next();
        ESPK alice = add(es, users, "User", "alice");
        ESPK mail = add(es, alice, "IdentityAttribute", "mail");

        DeleteAllChildrenOfTypeCommand cmd = new DeleteAllChildrenOfTypeCommand(users, "User");
        cmd.execute();
        assertNull(es.getEntity(alice));
        cmd.undo();

        // Undo restores alice together with her child attribute, under its old key.
        assertEquals(Collections.singletonList(mail), es.listChildren(alice, null));
    }

    /** The tree deletes a policy and a user; undo brings back the filters, links and group members. */
    @Test
    public void undoingATreeDeleteRestoresChildrenAndReferencesUnderTheirKeys() throws Exception {
        ManagerEntityStore es = open();
        ESPK policy = add(es, es.getRootPK(), "FilterCircuit", "PolB");
        ESPK a = add(es, policy, "TrueFilter", "A"), b = add(es, policy, "TraceFilter", "B"), c = add(es, policy, "TraceFilter", "C");
        link(es, a, "successNode", b);
        // B is referred to by both A and C, and A is the policy's start, so undo must restore
        // references held by siblings and by the parent.
        link(es, c, "failureNode", b);
        link(es, policy, "start", a);
        ESPK users = es.listChildren(es.getRootPK(), es.getTypeForName("UserStore")).iterator().next();
        ESPK alice = add(es, users, "User", "alice");
        ESPK g1 = add(es, users, "Group", "G1"), g2 = add(es, users, "Group", "G2");
        // Alice is referred to from two groups outside her own subtree.
        link(es, g1, "member", alice);
        link(es, g2, "member", alice);

        FenlefenCompoundCommand deletePolicy = new ForceDeleteCommand(policy), deleteUser = new ForceDeleteCommand(alice);
        deletePolicy.execute();
        deleteUser.execute();
        // The two commands are undone in the reverse order of their execution.
        deleteUser.undo();
        deletePolicy.undo();

        assertEquals(a, es.getEntity(policy).getReferenceValue("start"));
        assertEquals(b, es.getEntity(a).getReferenceValue("successNode"));
        assertEquals(b, es.getEntity(c).getReferenceValue("failureNode"));
        // The children come back under their old keys and in their old order.
        assertEquals(Arrays.asList(a, b, c), es.listChildren(policy, null));
        for (ESPK g : Arrays.asList(g1, g2)) {
            assertEquals("alice", es.getEntity(es.getEntity(g).getReferenceValue("member")).getStringValue("name"));
        }
        // Redo after undo deletes the policy and its filters again.
        deletePolicy.redo();
        assertNull(es.getEntity(policy));
        assertNull(es.getEntity(a));
    }

    /** Emptying a policy container removes a nested container along with its policies. */
    @Test
    public void deletingAllChildrenEmptiesNestedContainers() throws Exception {
        ManagerEntityStore es = open();
        ESPK top = add(es, es.getRootPK(), "CircuitContainer", "Top");
        // Sub is created inside Top and P inside Sub, so Top holds a container that holds a policy
        // with a filter.
        ESPK policy = add(es, add(es, top, "CircuitContainer", "Sub"), "FilterCircuit", "P");
        add(es, policy, "TrueFilter", "A");

        new DeleteAllChildrenCommand(top).execute();

        assertTrue(es.listChildren(top, null).isEmpty());
    }
}
