/*
 * Tests DeleteFilterCommand on a three-filter policy in a temporary XML store opened through
 * ClientManager. The setup builds the chain Check, Trace, Accept, with Check as the circuit's
 * start. Each test takes the Circuit model from the CircuitStore, executes the command and checks
 * both the store and the model. It then undoes the command and checks that the links are rebuilt.
 * The circuit trackers are started before any entity is added and before the first getCircuit
 * call.
 */
package com.fenlefen.client.manager.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import com.fenlefen.client.circuit.model.Circuit;
import com.fenlefen.client.circuit.model.CircuitStore;
import com.fenlefen.client.circuit.model.IFilter;
import com.fenlefen.client.manager.ManagerEntityStore;
import com.fenlefen.es.ESPK;
import com.fenlefen.es.Entity;
import com.fenlefen.es.EntityStore;
import com.fenlefen.es.EntityStoreDelegate;
import com.fenlefen.es.EntityStoreException;
import com.fenlefen.es.XMLEntityStore;

import java.io.File;
import java.util.Properties;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class DeleteFilterCommandTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private ManagerEntityStore es;
	private CircuitStore cs;
	private Entity circuit;
	private Entity check;
	private Entity trace;
	private Entity accept;

	/**
	 * Creates an entity of the type with its defaulted fields, names it and stores it under
	 * parent. It returns the entity read back by the new key, so callers hold the stored copy with
	 * its key set.
	 */
	private Entity add(ESPK parent, String type, String name) throws EntityStoreException {
		Entity e = EntityStoreDelegate.createDefaultedEntity(es, type);
		e.setStringField("name", name);
		return es.getEntity(es.addEntity(parent, e));
	}

	/**
	 * Works on a fresh copy read by key, not on the copy held in a field, then writes the new
	 * reference back with updateEntity.
	 */
	private void link(Entity from, String field, Entity to) throws EntityStoreException {
		Entity e = es.getEntity(from.getPK());
		e.setReferenceField(field, to.getPK());
		es.updateEntity(e);
	}

	/** Check (start) passes to Trace, which passes to Accept. */
	@Before
	public void open() throws Exception {
		String path = new File(tmp.getRoot(), "store.xml").getPath();
		es = (ManagerEntityStore) new ClientManager().registerEntityStore(new XMLEntityStore(), new Properties(), "", path);
		es.connect(path, new Properties());
		cs = es.getCircuitStore();
		cs.initTrackers();
		circuit = add(es.getRootPK(), "FilterCircuit", "Policy");
		check = add(circuit.getPK(), "TrueFilter", "Check");
		trace = add(circuit.getPK(), "TraceFilter", "Trace");
		accept = add(circuit.getPK(), "TrueFilter", "Accept");
		link(check, "successNode", trace);
		link(trace, "successNode", accept);
		// The circuit's start reference makes Check the entry filter; the second test deletes
		// exactly that filter.
		link(circuit, "start", check);
	}

	@Test
	public void deleteCutsTheLinksAndUndoRestoresThem() throws Exception {
		Circuit c = cs.getCircuit(circuit.getPK());
		IFilter t = c.getFilterForPK(trace.getPK());
		DeleteFilterCommand command = new DeleteFilterCommand(c, t);
		command.execute();
		// Of the three filters only Check and Accept remain, and the store no longer holds a Trace
		// entity.
		assertEquals(2, c.getAllFilters().size());
		assertNull(es.getEntity(trace.getPK()));
		// Check's reference to the deleted filter is reset to the store's null key constant;
		// assertSame requires that very object.
		assertSame(EntityStore.ES_NULL_PK, es.getEntity(check.getPK()).getReferenceValue("successNode"));

		command.undo();
		assertEquals(3, c.getAllFilters().size());
		// The restored filter is found through Check's reference rather than by the old key. The
		// asserts then check both directions: Check's success node in the model, and the restored
		// filter's own link on to Accept.
		IFilter restored = c.getFilterForPK(es.getEntity(check.getPK()).getReferenceValue("successNode"));
		assertEquals("Trace", restored.getName());
		assertSame(restored, c.getFilterForPK(check.getPK()).getSuccessNode());
		assertSame(c.getFilterForPK(accept.getPK()), restored.getSuccessNode());
	}

	@Test
	public void undoingTheDeletionOfTheStartMakesTheCopyTheStart() throws Exception {
		Circuit c = cs.getCircuit(circuit.getPK());
		DeleteFilterCommand command = new DeleteFilterCommand(c, c.getFilterForPK(check.getPK()));
		command.execute();
		// Deleting the start filter resets the circuit's start reference to the null key.
		assertSame(EntityStore.ES_NULL_PK, es.getEntity(circuit.getPK()).getReferenceValue("start"));

		command.undo();
		// Start is read again from the stored circuit, because the restored Check is located only
		// through that reference. Its name and the model's start must both agree with it.
		ESPK start = es.getEntity(circuit.getPK()).getReferenceValue("start");
		assertEquals("Check", es.getEntity(start).getStringValue("name"));
		assertSame(c.getFilterForPK(start), c.getStart());
	}
}
