/*
 * Wizard page that lists the input properties a bound circuit requires, in a table rendered from
 * circuit_activation_page.xml. createControl builds the renderer and the table. initialize
 * resolves the bound circuit from the filter entity and then reads that table through the
 * renderer, so createControl must run before initialize. Properties missing from the table are
 * added either from the circuit's own input property description or as new InputPropertyDefinition
 * entities. trackChange rebuilds the table from scratch.
 */
package com.fenlefen.client.manager.filter;

import com.fenlefen.circuit.BoundCircuit;
import com.fenlefen.client.manager.table.EntityChildrenTable;
import com.fenlefen.client.manager.table.TableEntry;
import com.fenlefen.client.manager.wizard.FenlefenPage;
import com.fenlefen.client.ui.declarative.UiRenderer;
import com.fenlefen.common.util.PropDef;
import com.fenlefen.dwe.SolutionPackModule;
import com.fenlefen.es.Entity;
import com.fenlefen.es.EntityStore;
import com.fenlefen.es.EntityStoreException;
import com.fenlefen.es.EntityType;
import com.fenlefen.trace.Trace;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.apache.commons.io.IOUtils;
import org.eclipse.swt.widgets.Composite;

public class CircuitActivationPage extends FenlefenPage {

	/**
	 * Id of the table widget declared in the rendered XML; both checkForNewAttributes and
	 * trackChange look the table up by it.
	 */
	private static String REQ_ATTRS_TABLE_ID = "REQ_ATTRS_TABLE";
	private UiRenderer renderer = null;
	private BoundCircuit boundCircuit;

	public CircuitActivationPage() {
		super("circuitActivationPage");
		setTitle(getString("CIRCUIT_ACTIVATION_TITLE"));
		setDescription(getString("CIRCUIT_ACTIVATION_DESCRIPTION"));
		setPageComplete(false);
	}

	@Override
	public boolean initialize(Entity entity) {
		if (super.initialize(entity)) {
			try {
				// A store failure while resolving the circuit is traced and makes initialize
				// report false, so the page is not set up.
				boundCircuit = SolutionPackModule.findBoundCircuitFromActivationFilter(entity);
				checkForNewAttributes();
				return true;
			}
			catch (EntityStoreException ese) {
				Trace.error(ese);
				return false;
			}
		}
		else {
			return false;
		}
	}

	private void checkForNewAttributes() throws EntityStoreException {
		// Remove any existing properties from the required list
		Object widget = renderer.getWidget(REQ_ATTRS_TABLE_ID);
		EntityChildrenTable table = (EntityChildrenTable) widget;
		Collection<PropDef> requiredAttributes = boundCircuit.getRequiredProps();
		
		// For each required property, the inner scan drops it from the collection returned by
		// getRequiredProps as soon as a table row has the same name. The labelled continue then
		// moves on to the next property without scanning the remaining rows.
		nextProperty: for (Iterator<PropDef> it = requiredAttributes.iterator(); it.hasNext();) {
			PropDef propDef = it.next();
			for (TableEntry tableEntry : table.getAllChildren()) {
				if (tableEntry.getValue("name").equals(propDef.getName())) {
					it.remove();
					continue nextProperty;
				}
			}
		}
		
		// Add remaining properties to the table
		for (PropDef def: requiredAttributes) {
			Entity e;
			// A property named "?" is skipped with an error trace instead of being added as a row.
			if (def.getName().equals("?")) {
				Trace.error("XXXX: unresolved soft reference in bound circuit");
				continue;
			}
			// Uses the circuit's own input property description when it has one. Otherwise it
			// builds a default definition whose selector wraps the name: for example, property
			// user gets selector ${user}.
			e = boundCircuit.getInputPropertyDescr(def.getName());
			if (e != null) {
				e = e.cloneEntityFields();
			}
			else {
				e = new Entity(getTypeForName("InputPropertyDefinition"));
				e.setStringField("name", def.getName());
				e.setStringField("type", def.getType().toString());
				e.setStringField("selector", "${" + def.getName() + "}");
			}
			table.addEntity(e);
		}
	}

	private EntityType getTypeForName(String typeName) throws EntityStoreException {
		EntityStore store = manager.getSelectedEntityStore();
		return store.getTypeForName(typeName);
	}

	/**
	 * Removes every row, then adds one row per required property with name and value fields. The
	 * rows are first copied into a new list so that removing entries does not disturb the
	 * iteration. If the type lookup then fails, the error is traced and the table stays empty.
	 */
	public void trackChange() {
		try {
			Set<PropDef> requiredAttributes = boundCircuit.getRequiredProps();
			EntityChildrenTable table = (EntityChildrenTable) renderer.getWidget(REQ_ATTRS_TABLE_ID);
			List<TableEntry> entries = new ArrayList<TableEntry>(table.getAllChildren());
			for (TableEntry e : entries) {
				table.removeEntry(e);
				table.fireSelectionEvent();
			}
			
			EntityType propertyType = getTypeForName("InputPropertyDefinition");
			
			for (PropDef propDef : requiredAttributes) {
				Entity e = new Entity(propertyType);
				e.setStringField("name", propDef.getName());
				e.setStringField("value", propDef.getType().toString());
				
				table.addEntity(e);
			}
		}
		catch (EntityStoreException ese) {
			Trace.error("Could not set the Property entity to the EntityChildrenTable: " + ese);
		}
	}

	@Override
	public String getHelpID() {
		return "circuit.activation.help";
	}

	@Override
	public void createControl(Composite parent) {
        renderer = new UiRenderer(this);
        Composite panel = UiRenderer.getPanel(parent, new UiRenderer.Hints(1, "0", 1), false);
        InputStream is = null;
        try {
        	is = getClass().getResourceAsStream("circuit_activation_page.xml");
        	renderer.render(panel, is);
        	setControl(panel);
        	
        } finally {
        	IOUtils.closeQuietly(is);
        }
	}

}
