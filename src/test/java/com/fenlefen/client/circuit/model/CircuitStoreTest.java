/*
 * Tests how the circuit store turns policy entities into filter graphs, then follows required and
 * generated properties, cycles inside a policy and delegate loops between policies. It also tests
 * how the filter palette is filled. Setup registers an XML store through a client manager and adds
 * a test entity type whose class constant names PropsFilter. That filter's properties come
 * straight from its entity. The circuit store is then rebound to the store and its trackers
 * started. The helpers add entities, add test filters and set reference fields, and login builds a
 * four-filter policy that several tests share.
 */
package com.fenlefen.client.circuit.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.fenlefen.circuit.Filter;
import com.fenlefen.client.manager.FilterTypesContainer;
import com.fenlefen.client.manager.ManagerEntityStore;
import com.fenlefen.client.manager.app.ClientManager;
import com.fenlefen.client.manager.filter.DefaultGUIFilter;
import com.fenlefen.client.manager.filter.GUIFilter;
import com.fenlefen.common.util.PropDef;
import com.fenlefen.config.ConfigContext;
import com.fenlefen.es.ESPK;
import com.fenlefen.es.Entity;
import com.fenlefen.es.EntityStoreDelegate;
import com.fenlefen.es.EntityStoreException;
import com.fenlefen.es.XMLEntityStore;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.util.Collections;
import java.util.Properties;

import org.eclipse.core.runtime.NullProgressMonitor;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class CircuitStoreTest {
    /** A filter that requires and generates the properties its entity lists. */
    public static class PropsFilter extends Filter {
        /**
         * Each value of the multi-valued "requires" field becomes a required property, and each
         * "generates" value a generated one, all typed String. An empty field adds nothing.
         */
        @Override
        protected void configureFromEntity(ConfigContext ctx, Entity entity) {
            for (String p : entity.getStringValues("requires")) {
                reqProps.add(new PropDef(p, String.class));
            }
            for (String p : entity.getStringValues("generates")) {
                genProps.add(new PropDef(p, String.class));
            }
        }

        /**
         * The palette test expects a DefaultGUIFilter for TestFilter, and this method supplies
         * that class.
         */
        @Override
        public Class<?> getConfigPanelClass() {
            return DefaultGUIFilter.class;
        }
    }

    /**
     * The class constant makes filters of this type built from the store instances of PropsFilter.
     * Both fields have cardinality '*', so they can hold several strings.
     */
    private static final String TYPES = "<entityTypes>"
        + "<entityType name='TestFilter' extends='Filter'>"
        + "<constant name='class' value='" + PropsFilter.class.getName() + "'/>"
        + "<field name='requires' type='string' cardinality='*'/>"
        + "<field name='generates' type='string' cardinality='*'/>"
        + "</entityType></entityTypes>";

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private ManagerEntityStore es;
    private CircuitStore cs;

    /**
     * The order matters: connect before adding types, fetch the circuit store only after the types
     * exist, and start the trackers last, once the store is set.
     */
    @Before
    public void open() throws Exception {
        String path = new File(tmp.getRoot(), "store.xml").getPath();
        es = (ManagerEntityStore) new ClientManager().registerEntityStore(new XMLEntityStore(), new Properties(), "", path);
        es.connect(path, new Properties());
        es.addType(new ByteArrayInputStream(TYPES.getBytes("UTF-8")));
        cs = es.getCircuitStore();
        // takes the types again, as adding types rebuilt them
        cs.setEntityStore(es);
        cs.initTrackers();
    }

    /**
     * Returns the entity read back by the key that addEntity returns, so the caller holds the
     * stored version with its key.
     */
    private Entity add(ESPK parent, String type, String name) throws EntityStoreException {
        Entity e = EntityStoreDelegate.createDefaultedEntity(es, type);
        e.setStringField("name", name);
        return es.getEntity(es.addEntity(parent, e));
    }

    /**
     * A null for requires or generates leaves that field at its default. Then the filter requires
     * or generates nothing, as Deny and Report do in login.
     */
    private Entity filter(ESPK circuit, String name, String requires, String generates) throws EntityStoreException {
        Entity e = EntityStoreDelegate.createDefaultedEntity(es, "TestFilter");
        e.setStringField("name", name);
        if (requires != null) e.setStringField("requires", requires);
        if (generates != null) e.setStringField("generates", generates);
        return es.getEntity(es.addEntity(circuit, e));
    }

    /**
     * Reads the entity again before setting the field, so the update starts from the stored state.
     * That state holds links set by earlier calls, as when Authenticate gets its successNode and
     * then its failureNode.
     */
    private void link(Entity from, String field, Entity to) throws EntityStoreException {
        from = es.getEntity(from.getPK());
        from.setReferenceField(field, to.getPK());
        es.updateEntity(from);
    }

    /** Login: Authenticate (start) passes to Authorize and fails to Deny; Report is the fault handler. */
    private Circuit login(Entity[] f) throws EntityStoreException {
        Entity c = add(es.getRootPK(), "FilterCircuit", "Login");
        f[0] = filter(c.getPK(), "Authenticate", "user", "subject");
        f[1] = filter(c.getPK(), "Authorize", "role", "decision");
        f[2] = filter(c.getPK(), "Deny", null, null);
        f[3] = filter(c.getPK(), "Report", null, null);
        link(f[0], "successNode", f[1]);
        link(f[0], "failureNode", f[2]);
        link(c, "start", f[0]);
        link(c, "fault", f[3]);
        // The circuit is fetched only after every link is stored, so the graph it builds holds the
        // start, the fault handler and both branches.
        return cs.getCircuit(c.getPK());
    }

    @Test
    public void policyFromTheStoreBuildsItsGraph() throws Exception {
        Entity[] f = new Entity[4];
        Circuit c = login(f);
        IFilter start = c.getFilterForPK(f[0].getPK());
        assertSame(start, c.getStart());
        assertSame(c.getFilterForPK(f[1].getPK()), start.getSuccessNode());
        assertSame(c.getFilterForPK(f[2].getPK()), start.getFailureNode());
        assertSame(c.getFilterForPK(f[3].getPK()), c.getFaultProcessor());
        // Authorize has no successNode or failureNode, so it carries the end flag in its status
        // bits.
        assertTrue((start.getSuccessNode().getStatus() & IFilter.STATUS_END) != 0);
    }

    @Test
    public void requiredAttributeNoEarlierFilterGeneratesIsUnresolved() throws Exception {
        Entity[] f = new Entity[4];
        Circuit c = login(f);
        IFilter authorize = c.getFilterForPK(f[1].getPK());
        assertEquals(Collections.singleton(new PropDef("role", null)), authorize.getUnresolvedProperties());
        assertTrue(c.getRequiredProperties().contains(new PropDef("user", null)));
        assertFalse(c.getRequiredProperties().contains(new PropDef("subject", null)));
    }

    @Test
    public void cycleInsideAPolicyIsReported() throws Exception {
        Entity[] f = new Entity[4];
        Circuit c = login(f);
        try {
            // Authenticate already passes to Authorize, so making Authorize pass back to
            // Authenticate would close the loop Authenticate → Authorize → Authenticate.
            cs.setFilterPassNode(c.getFilterForPK(f[1].getPK()), c.getFilterForPK(f[0].getPK()));
            fail("cycle not reported");
        } catch (CycleException expected) {
        }
    }

    @Test
    public void loopAcrossPoliciesThroughADelegateIsReported() throws Exception {
        Entity a = add(es.getRootPK(), "FilterCircuit", "A");
        Entity b = add(es.getRootPK(), "FilterCircuit", "B");
        Entity other = add(es.getRootPK(), "FilterCircuit", "Other");
        Entity call = EntityStoreDelegate.createDefaultedEntity(es, "CircuitDelegateFilter");
        call.setStringField("name", "Call B");
        // the policy shortcut page stores the portable key of the chosen policy
        call.setReferenceField("circuitPK", es.asSoftRef(b.getPK()));
        es.addEntity(a.getPK(), call);
        // All three policies are loaded as circuits before the delegate checks run.
        cs.getCircuit(a.getPK());
        cs.getCircuit(b.getPK());
        cs.getCircuit(other.getPK());
        assertFalse(cs.allowCircuitDelegate(b.getPK(), a.getPK()));
        assertTrue(cs.allowCircuitDelegate(b.getPK(), other.getPK()));
    }

    @Test
    public void cycleOffTheStartPathIsReportedWhenAFilterIsReachedTwice() throws Exception {
        Entity c = add(es.getRootPK(), "FilterCircuit", "Diamond");
        Entity a = filter(c.getPK(), "A", null, null);
        Entity b = filter(c.getPK(), "B", null, null);
        Entity d = filter(c.getPK(), "D", null, null);
        Entity e = filter(c.getPK(), "E", null, null);
        Entity x = filter(c.getPK(), "X", null, null);
        Entity y = filter(c.getPK(), "Y", null, null);
        link(a, "successNode", b);
        link(a, "failureNode", d);
        link(b, "successNode", d);
        link(d, "successNode", e);
        link(y, "successNode", x);
        link(y, "failureNode", b);
        link(c, "start", a);
        Circuit circuit = cs.getCircuit(c.getPK());
        try {
            cs.setFilterPassNode(circuit.getFilterForPK(x.getPK()), circuit.getFilterForPK(y.getPK()));
            fail("cycle not reported");
        } catch (CycleException expected) {
        }
    }

    @Test
    public void paletteGetsTheGuiFilterThatTheRuntimeFilterNames() throws Exception {
        FilterTypesContainer types = new FilterTypesContainer();
        types.loadAllTypes(es, new NullProgressMonitor(), es.getSolutionPack());
        GUIFilter found = null;
        for (GUIFilter g : types.getAllFilters()) {
            if (g.getEntityType().getName().equals("TestFilter")) {
                found = g;
            }
        }
        assertSame(DefaultGUIFilter.class, found.getClass());
        assertTrue(((DefaultGUIFilter) found).getFilter() instanceof PropsFilter);
    }
}
