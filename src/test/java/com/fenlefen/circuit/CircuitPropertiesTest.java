/*
 * Tests the property analysis of filter circuits against an XML entity store, which is copied from
 * a test resource into a temporary folder before each test. Tests configure delegate and chain
 * filters over named circuits and compare the property sets they require and generate. Others
 * check that global properties follow additions to the store through a registered listener, and
 * that a container is notified after its filter is configured. The expected values depend on the
 * circuits defined in that resource.
 */
package com.fenlefen.circuit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.fenlefen.common.util.PropDef;
import com.fenlefen.config.ConfigContext;
import com.fenlefen.es.ESPK;
import com.fenlefen.es.Entity;
import com.fenlefen.es.EntityStore;
import com.fenlefen.es.EntityStoreDelegate;
import com.fenlefen.es.EntityStoreException;
import com.fenlefen.es.XMLEntityStore;
import com.fenlefen.es.util.ShorthandKeyFinder;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Set;
import java.util.TreeSet;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class CircuitPropertiesTest {
    /** A filter that requires and generates the properties its entity lists. */
    public static class PropsFilter extends Filter {
        @Override
        protected void configureFromEntity(ConfigContext ctx, Entity entity) {
            // Each value of the requires and generates fields becomes a String-typed PropDef.
            for (String p : entity.getStringValues("requires")) {
                reqProps.add(new PropDef(p, String.class));
            }
            for (String p : entity.getStringValues("generates")) {
                genProps.add(new PropDef(p, String.class));
            }
        }

        @Override
        public Class<?> getConfigPanelClass() {
            return Object.class;
        }
    }

    /**
     * Captures the filter's entity when notified, so a test can see what the filter held at that
     * moment.
     */
    public static class Recorder extends FilterContainerImpl {
        Entity attached;

        @Override
        public void filterAttached(ConfigContext ctx, Entity e) {
            // Read from the filter rather than from the argument, so the value shows whether
            // configuration had already stored the entity.
            attached = getFilter().getEntity();
        }
    }

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private XMLEntityStore es;
    private ConfigContext ctx;

    @Before
    public void open() throws Exception {
        File file = new File(tmp.getRoot(), "circuits.xml");
        // Works on a fresh copy, so connecting and adding entities never change the classpath
        // resource.
        try (InputStream in = getClass().getResourceAsStream("circuits.xml")) {
            Files.copy(in, file.toPath());
        }
        es = new XMLEntityStore();
        es.connect(file.getPath(), null);
        // Tests need only the store; creating containers through this context is unsupported.
        ctx = new ConfigContext() {
            public EntityStore getStore() {
                return es;
            }

            public Object createFilterContainer(Entity filterEntity) {
                throw new UnsupportedOperationException();
            }
        };
    }

    private Entity entity(String shk) throws EntityStoreException {
        // Looks up an entity by shorthand key, for example /[FilterCircuit]name=Login.
        return new ShorthandKeyFinder(es).getEntity(shk);
    }

    private Entity delegateTo(String circuit) throws EntityStoreException {
        // A defaulted delegate entity whose circuit reference points at the named circuit.
        Entity e = EntityStoreDelegate.createDefaultedEntity(es, "CircuitDelegateFilter");
        e.setStringField("name", "Delegate");
        e.setReferenceField("circuitPK", entity("/[FilterCircuit]name=" + circuit).getPK());
        return e;
    }

    private static Set<PropDef> props(String... names) {
        // Expected sets carry a null type and are compared as TreeSets, which match elements by
        // PropDef's ordering.
        Set<PropDef> set = new TreeSet<PropDef>();
        for (String name : names) {
            set.add(new PropDef(name, null));
        }
        return set;
    }

    @Test
    public void delegateRequiresWhatNoEarlierFilterOfTheCircuitGenerates() throws Exception {
        CircuitDelegateFilter f = new CircuitDelegateFilter();
        f.configure(ctx, delegateTo("Login"));
        // role is never generated; subject is generated on the pass branch only, so Audit on the
        // failure branch lacks it
        assertEquals(props("role", "subject", "user"), f.getReqProps());
        assertEquals(props(), f.getGenProps());
    }

    @Test
    public void chainMergesEnabledCircuitsInOrderAndResolvesSoftReferences() throws Exception {
        Entity chain = entity("/[FilterCircuit]name=Main/[CircuitChainFilter]name=Chain");
        CircuitChainFilter f = new CircuitChainFilter();
        f.configure(ctx, chain);
        // Lookup generates role before Login needs it; disabled Ping adds no token
        assertEquals(props("login.policy", "subject", "user"), f.getReqProps());
        assertEquals(props("role"), f.getGenProps());
        // The chain's second reference is soft and is resolved through global properties.
        assertTrue(f.getRefs().get(1) instanceof SoftCircuitReference);

        GlobalProperties gp = new GlobalProperties();
        gp.configure(ctx, entity("/[GlobalProperties]"));
        ESPK login = entity("/[FilterCircuit]name=Login").getPK();
        // The resolved soft key must lead to the Login circuit entity.
        ESPK soft = f.getReferencedCircuitPKs(gp).toArray(new ESPK[0])[1];
        assertEquals(login, es.getEntity(soft).getPK());
        // The order follows the chain: Lookup, the resolved soft reference, then Ping, which is
        // listed although it is disabled.
        assertEquals(Arrays.asList(entity("/[FilterCircuit]name=Lookup").getPK(), soft, entity("/[FilterCircuit]name=Ping").getPK()),
            f.getReferencedCircuitPKs(gp));
    }

    @Test
    public void delegationLoopStopsAtTheCircuitBeingWorkedOut() throws Exception {
        CircuitDelegateFilter f = new CircuitDelegateFilter();
        f.configure(ctx, delegateTo("Ping"));
        // Delegating back into the circuit being worked out ends with token as the only required
        // property.
        assertEquals(props("token"), f.getReqProps());
    }

    @Test
    public void globalPropertiesFollowTheStore() throws Exception {
        Entity gpe = entity("/[GlobalProperties]");
        GlobalProperties gp = new GlobalProperties();
        gp.configure(ctx, gpe);
        // Registering the listener is what makes the later addEntity appear in getAllKeys.
        gp.registerListener(es, gpe);
        Entity added = EntityStoreDelegate.createDefaultedEntity(es, "ReferenceProperty");
        added.setStringField("name", "lookup.policy");
        added.setReferenceField("value", entity("/[FilterCircuit]name=Lookup").getPK());
        es.addEntity(gpe.getPK(), added);
        assertEquals(new TreeSet<String>(Arrays.asList("login.policy", "lookup.policy")), gp.getAllKeys());
        assertEquals("login.policy", gp.getLocalizedKey("login.policy"));
    }

    @Test
    public void containerIsToldAfterItsFilterIsConfigured() throws Exception {
        Entity e = entity("/[FilterCircuit]name=Login/[TestFilter]name=Audit");
        // Built through the factory from the Recorder class, the filter instance and the parent
        // circuit's key.
        Recorder r = (Recorder) FilterContainerImpl.createFilterContainer(Recorder.class, new PropsFilter(), e.getParentPK());
        r.configureFilter(ctx, e);
        // Holds only if configureFilter configures the filter before calling filterAttached.
        assertSame(e, r.attached);
        // Audit's requires list yields subject.
        assertEquals(props("subject"), r.getFilter().getReqProps());
    }
}
