package com.fenlefen.client.manager.commands;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.fenlefen.client.manager.ManagerEntityStore;
import com.fenlefen.client.manager.app.ClientManager;
import com.fenlefen.es.ESPK;
import com.fenlefen.es.Entity;
import com.fenlefen.es.EntityStoreDelegate;
import com.fenlefen.es.Value;
import com.fenlefen.es.XMLEntityStore;
import com.fenlefen.es.xes.PortableESPK;

import java.io.File;
import java.util.Collections;
import java.util.Properties;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ForceDeleteCommandTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private ESPK add(ManagerEntityStore es, ESPK parent, String type, String name) throws Exception {
        Entity e = EntityStoreDelegate.createDefaultedEntity(es, type);
        e.setStringField("name", name);
        return es.addEntity(parent, e);
    }

    /** The user panel deletes a user; the group dialog keeps its members as paths. */
    @Test
    public void aDeletedUserLeavesItsGroups() throws Exception {
        String path = new File(tmp.getRoot(), "store.xml").getPath();
        ManagerEntityStore es = (ManagerEntityStore) new ClientManager().registerEntityStore(new XMLEntityStore(), new Properties(), "", path);
        es.connect(path, new Properties());
        ESPK users = es.listChildren(es.getRootPK(), es.getTypeForName("UserStore")).iterator().next();
        PortableESPK admin = PortableESPK.toPortableKey(es, add(es, users, "User", "admin"));
        ESPK temp = add(es, users, "User", "tempuser");
        Entity group = es.getEntity(add(es, users, "Group", "admins"));
        group.setField(group.getType().createField("member", new Value[] { new Value(admin), new Value(PortableESPK.toPortableKey(es, temp)) }));
        es.updateEntity(group);

        FenlefenCompoundCommand cmd = new FenlefenCompoundCommand();
        cmd.add(new DeleteAllChildrenCommand(temp));
        cmd.add(new ForceDeleteCommand(temp));
        cmd.execute();

        assertNull(es.getEntity(temp));
        assertEquals(Collections.singletonList(admin), es.getEntity(group.getPK()).getReferences("member"));
    }
}
