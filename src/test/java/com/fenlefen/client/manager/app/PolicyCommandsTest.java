/*
 * Tests the policy editing commands against a real XML entity store kept in a per-test temporary
 * folder. setUp creates a policy circuit holding a Check filter whose pass path leads to a Trace
 * filter, with Check as the start. Each test runs commands through the circuit model and then
 * reads the entity store, or a store reopened from the same file, to see what was actually
 * written. Every store comes from open(), which connects it and initialises the circuit store's
 * trackers before any command runs.
 */
package com.fenlefen.client.manager.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.fail;

import com.fenlefen.client.circuit.model.Circuit;
import com.fenlefen.client.circuit.model.CircuitStore;
import com.fenlefen.client.circuit.model.IFilter;
import com.fenlefen.client.manager.ESUtil;
import com.fenlefen.client.manager.ManagerEntityStore;
import com.fenlefen.client.manager.commands.CommandFailureException;
import com.fenlefen.client.manager.commands.ForceDeleteCommand;
import com.fenlefen.client.manager.commands.SetReferenceCommand;
import com.fenlefen.es.ESPK;
import com.fenlefen.es.Entity;
import com.fenlefen.es.EntityStore;
import com.fenlefen.es.EntityStoreDelegate;
import com.fenlefen.es.EntityStoreException;
import com.fenlefen.es.XMLEntityStore;

import java.io.File;
import java.util.Properties;

import org.eclipse.swt.widgets.Display;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class PolicyCommandsTest {
	/**
	 * JUnit gives each test a fresh folder, so every test starts from an empty store.xml.
	 */
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * Kept so open() can connect a second store to the same file after the first is disconnected.
	 */
	private String path;
	private ManagerEntityStore es;
	private CircuitStore cs;
	private Entity circuit;
	private Entity check;
	private Entity trace;

	/**
	 * Creates an entity with its type's defaults, names it and stores it under parent. It returns
	 * the entity read back by the key addEntity returned, so callers can use its getPK().
	 */
	private Entity add(ESPK parent, String type, String name) throws EntityStoreException {
		Entity e = EntityStoreDelegate.createDefaultedEntity(es, type);
		e.setStringField("name", name);
		return es.getEntity(es.addEntity(parent, e));
	}

	private ManagerEntityStore open() throws Exception {
		// The client manager registers an XML-backed store at path; the result is cast because the
		// tests need the circuit store that the manager's store type provides.
		ManagerEntityStore store = (ManagerEntityStore) new ClientManager().registerEntityStore(new XMLEntityStore(), new Properties(), "", path);
		store.connect(path, new Properties());
		store.getCircuitStore().initTrackers();
		return store;
	}

	/** Check (start) passes to Trace. */
	@Before
	public void setUp() throws Exception {
		path = new File(tmp.getRoot(), "store.xml").getPath();
		es = open();
		cs = es.getCircuitStore();
		circuit = add(es.getRootPK(), "FilterCircuit", "Policy");
		check = add(circuit.getPK(), "TrueFilter", "Check");
		trace = add(circuit.getPK(), "TraceFilter", "Trace");
		// The circuit is fetched only after both filters are added, so getFilterForPK can find
		// Check and Trace in it.
		Circuit c = cs.getCircuit(circuit.getPK());
		cs.setFilterPassNode(c.getFilterForPK(check.getPK()), c.getFilterForPK(trace.getPK()));
		cs.setStartNodeForCircuit(c, c.getFilterForPK(check.getPK()));
	}

	/** The policy view adds a filter named after its type. */
	private AddFilterCommand addFilter(Circuit c, String type, String name) throws Exception {
		Entity entity = ESUtil.createEntity(type);
		entity.setStringField("name", name);
		AddFilterCommand command = new AddFilterCommand(c, cs.getContainerForEntity(c, entity));
		command.execute();
		return command;
	}

	@Test
	public void aSecondFilterOfOneTypeGetsAFreeName() throws Exception {
		Circuit c = cs.getCircuit(circuit.getPK());
		// "Trace" is already taken by the filter from setUp, so the new one is named "Trace (2)".
		// The name is checked both on the model and in the stored entity; the three filters are
		// Check, Trace and the new one.
		IFilter second = addFilter(c, "TraceFilter", "Trace").getAddedFilter();
		assertEquals("Trace (2)", second.getName());
		assertEquals("Trace (2)", es.getEntity(second.getFilter().getEntity().getPK()).getStringValue("name"));
		assertEquals(3, c.getAllFilters().size());
	}

	@Test
	public void undoAndRedoGiveBackTheSameStore() throws Exception {
		Circuit c = cs.getCircuit(circuit.getPK());
		AddFilterCommand added = addFilter(c, "CompareAttributeFilter", "Compare");
		IFilter compare = added.getAddedFilter();
		ESPK pk = compare.getFilter().getEntity().getPK();
		// A child row under the new filter lets the test check that deleting and restoring the
		// filter also brings back its children.
		Entity verb = EntityStoreDelegate.createDefaultedEntity(es, "AttributeCompare");
		verb.setStringField("attrName", "http.request.verb");
		ESPK row = es.addEntity(pk, verb);
		// The true flag makes this the success path: the later assertions read Trace's
		// successNode.
		SetPathCommand path = new SetPathCommand(c, c.getFilterForPK(trace.getPK()), compare, true);
		path.execute();

		DeleteFilterCommand delete = new DeleteFilterCommand(c, compare);
		delete.execute();
		delete.undo();
		assertEquals(row, es.listChildren(pk, null).iterator().next());
		assertEquals(pk, es.getEntity(trace.getPK()).getReferenceValue("successNode"));

		// Undo runs in the reverse order of execution and redo in the original order, so the path
		// is removed before the filter it points to.
		path.undo();
		added.undo();
		assertNull(es.getEntity(pk));
		added.redo();
		path.redo();
		assertEquals(row, es.listChildren(pk, null).iterator().next());
		assertEquals(pk, es.getEntity(trace.getPK()).getReferenceValue("successNode"));
		// assertSame checks that after redo the model's Trace points to the same IFilter object
		// the add command returned, not just a filter with the same key.
		assertSame(compare, c.getFilterForPK(trace.getPK()).getSuccessNode());
	}

	/** The encryption and decryption wizards set the start of a policy that may have one. */
	@Test
	public void undoingANewStartGivesBackTheOldOne() throws Exception {
		// The circuit already has Check as its start from setUp, so undo must put Check back
		// rather than clear the reference.
		SetReferenceCommand start = new SetReferenceCommand(es.getEntity(circuit.getPK()), "start", trace);
		start.execute();
		start.undo();
		assertEquals(check.getPK(), es.getEntity(circuit.getPK()).getReferenceValue("start"));
	}

	@Test
	public void aPathThatClosesALoopIsRefusedAndNotStored() throws Exception {
		Circuit c = cs.getCircuit(circuit.getPK());
		IFilter t = c.getFilterForPK(trace.getPK());
		try {
			// The false flag sets Trace's failure path to Check; Check already passes to Trace, so
			// this would close a loop.
			new SetPathCommand(c, t, c.getFilterForPK(check.getPK()), false).execute();
			fail("loop accepted");
		} catch (CommandFailureException expected) {
		}
		assertNull(t.getFailureNode());
		// Reopening from the file shows that the refused path was not written: failureNode reads
		// as the store's null key, and no filter was added.
		es.disconnect();
		ManagerEntityStore reopened = open();
		assertSame(EntityStore.ES_NULL_PK, reopened.getEntity(trace.getPK()).getReferenceValue("failureNode"));
		assertEquals(2, reopened.getCircuitStore().getCircuit(circuit.getPK()).getAllFilters().size());
	}

	@Test
	public void deletingAnOpenPolicyFromTheTreeLeavesNoLinkSyncFailing() throws Exception {
		// Loading the circuit model makes the policy open before it is deleted from the tree.
		cs.getCircuit(circuit.getPK());
		new ForceDeleteCommand(circuit.getPK()).execute();
		// the link syncs that the unlinking queued run on the display thread, after the policy is gone
		while (Display.getDefault().readAndDispatch()) {
		}
		assertNull(es.getEntity(circuit.getPK()));
	}
}
