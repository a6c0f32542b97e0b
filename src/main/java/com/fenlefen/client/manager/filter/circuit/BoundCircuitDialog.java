/*
 * Builds the dialog for a bound circuit entity, with a layout taken from the declarative
 * description that getFlavor names. initialize first runs the base setup. It then builds a
 * BoundCircuit from the selected store's solution pack, the edited entity and parentKey, and fills
 * two child tables. One holds input property definitions made from the circuit's required
 * properties, the other output property definitions made from its generated properties. getCommand
 * later reads the same two tables by widget ID and turns their unsaved rows into add commands, so
 * initialize must fill the tables before getCommand runs.
 */
package com.fenlefen.client.manager.filter.circuit;

import com.fenlefen.circuit.BoundCircuit;
import com.fenlefen.client.manager.EntityContextAdapterDialog;
import com.fenlefen.client.manager.Manager;
import com.fenlefen.client.manager.commands.AddEntityCommand;
import com.fenlefen.client.manager.commands.FenlefenCompoundCommand;
import com.fenlefen.client.manager.table.EntityChildrenTable;
import com.fenlefen.client.manager.table.EntityTableEntry;
import com.fenlefen.client.manager.table.TableEntry;
import com.fenlefen.client.manager.util.MsgBox;
import com.fenlefen.client.ui.declarative.UiRenderer;
import com.fenlefen.common.util.PropDef;
import com.fenlefen.es.ESPK;
import com.fenlefen.es.Entity;
import com.fenlefen.es.EntityStore;
import com.fenlefen.es.EntityStoreException;
import com.fenlefen.es.EntityType;
import com.fenlefen.precipitate.SolutionPack;
import com.fenlefen.trace.Trace;

import java.util.Set;

import org.eclipse.gef.commands.Command;
import org.eclipse.swt.widgets.Shell;

/**
 * Dialog implementation
 * 
 */
public class BoundCircuitDialog extends EntityContextAdapterDialog {
    /**
     * Passed as the title argument to both base constructors.
     */
    private final static String FILTER_CIRCUIT_DIALOG_TITLE = "BOUND_CIRCUIT_DIALOG_TITLE";

    private UiRenderer renderer ;
    /**
     * Widget IDs shared by initialize, which fills these tables, and addChildren, which reads them
     * back; both sides must use the same IDs.
     */
    private static String INPUT_ATTRS_TABLE_ID = "INPUT_REQ_ATTRS_TABLE" ;
    private static String OUTPUT_ATTRS_TABLE_ID = "OUTPUT_REQ_ATTRS_TABLE" ;

    /**
     * Opens the dialog on an existing entity.
     */
    public BoundCircuitDialog(Shell parentShell, Manager manager, Entity selected) {
	super(parentShell, FILTER_CIRCUIT_DIALOG_TITLE, manager, selected);
    }

    /**
     * Opens the dialog to create a new entity of the given type under parentKeyHolder.
     */
    public BoundCircuitDialog(Shell parentShell, Manager manager, EntityType type,
	    ESPK parentKeyHolder) {
	super(parentShell, FILTER_CIRCUIT_DIALOG_TITLE, manager, type, parentKeyHolder);
    }

    public String getHelpID() {
	return "bound.circuit.dlg.help";
    }

    @Override
    protected String getFlavor() {
	// The table IDs used in this class must name widgets in this layout, or the casts and lookups
	// below fail.
	return "bound_circuit_dlg.xml";
    }

    @Override
    public boolean initialize(Entity e) {
	// Nothing else is set up when the base class fails.
	if (!super.initialize(e)) {
	    return false;
	}

	try {
	    SolutionPack pack = Manager.getInstance().getSelectedEntityStore().getSolutionPack();
	    // The circuit's boundCircuitPk becomes the parent key for both tables.
	    BoundCircuit circuit = new BoundCircuit(pack, e, parentKey);
	    EntityChildrenTable table = (EntityChildrenTable) getRenderer().getWidget(INPUT_ATTRS_TABLE_ID);
	    EntityType type = pack.getStore().getTypeForName("InputPropertyDefinition");
	    // The table is tied to the circuit key and the child type, and the value setEntity returns
	    // becomes the viewer input.
	    table.setInput(table.setEntity(circuit.boundCircuitPk, type)) ;
	    populateTable(circuit, table, type, circuit.getRequiredProps()) ;
	    
	    table = (EntityChildrenTable) getRenderer().getWidget(OUTPUT_ATTRS_TABLE_ID);
	    type = circuit.pack.getStore().getTypeForName("OutputPropertyDefinition") ;
	    table.setInput(table.setEntity(circuit.boundCircuitPk, type)) ;
	    populateTable(circuit, table, type, circuit.getGeneratedProps()) ;
	  
	} catch (EntityStoreException ese) {
	    // A store error is traced and shown to the user, and the dialog reports that it could not
	    // initialize.
	    Trace.error(ese) ;
	    MsgBox.showError("Entity store error initializing dialog", ese) ;
	    return false;
	}
	return true;
    }
    
    @Override
    public Command getCommand() {
	// The base command runs first, then the adds from the input table, then those from the output
	// table.
	FenlefenCompoundCommand cmd = new FenlefenCompoundCommand() ;
	cmd.add(super.getCommand()) ; 
	addChildren(cmd, INPUT_ATTRS_TABLE_ID) ;
	addChildren(cmd, OUTPUT_ATTRS_TABLE_ID) ;
	return cmd ;
    }

    /**
     * Adds one unsaved entity row per property left in props, after removing from props, in place,
     * every name that already exists as a child of the edited entity. For example, props {a, b}
     * with an existing child named "a" adds a row for b only.
     */
    private void populateTable(BoundCircuit circuit, EntityChildrenTable table,
	    EntityType type, Set<PropDef> props) throws EntityStoreException {
	/* first, remove all the attributes that already exist on the circuit
	 * from the set, so that we don't clobber existing ones or add duplicates
	 */
	EntityStore store = circuit.pack.getStore() ;
	// A child list is read only for a stored entity, one whose key is neither null nor the store's
	// null key. A new entity gets a row for every property.
	if (entity != null && entity.getPK() != null && !EntityStore.ES_NULL_PK.equals(entity.getPK())) {
	    for (ESPK pk : store.listChildren(entity.getPK(), type)) {
	        Entity child = store.getEntity(pk) ;
	        // The lookup key carries only the child's name and a null type.
	        PropDef def = new PropDef(child.getStringValue("name"), null) ;
	        if (props.contains(def)) {
	            props.remove(def) ;
	        }
	    }
	}
	
	for (PropDef propDef : props) {
	    Entity e = new Entity(type) ;
	    e.setStringField("name", propDef.getName()) ;
	    // Each PropDef must have a non-null type here.
	    e.setStringField("type", propDef.getType().getName()) ;
	    // The selector is set only when the type declares that field; a property named "user" gets
	    // "${user}".
	    if (e.getType().getFieldType("selector") != null) {
	    	e.setStringField("selector", "${" + propDef.getName() + "}") ;
	    }
	    // The row stays unsaved until addChildren turns it into an add command.
	    table.addEntity(e) ;
	}
	
    }
    
    /**
     * Queues an add under getKeyHolder() for every entity row with no stored key. Rows that are
     * not EntityTableEntry are ignored.
     */
    private void addChildren(FenlefenCompoundCommand cmd, String tableName) {
	EntityChildrenTable table = (EntityChildrenTable)getRenderer().getWidget(tableName) ;
	for (TableEntry entry : table.getAllChildren()) {
	    if (entry instanceof EntityTableEntry) {
		Entity child = ((EntityTableEntry)entry).getEntity() ;
		// first need to determine if this is a new entity or an existing one
		ESPK key = child.getPK() ;
		// A real key means the child is already in the store, so adding it again is skipped.
		if (key != null && !key.equals(EntityStore.ES_NULL_PK)) {
		    continue ;
		}
		cmd.add(new AddEntityCommand(getKeyHolder(), child)) ;
	    }
	}
    }
    
}
