package com.fenlefen.client.manager.filter;

import com.fenlefen.client.manager.EntityDialog;
import com.fenlefen.client.manager.dlg.OrderedChildTable;
import com.fenlefen.client.manager.table.EntityChildrenTable;
import com.fenlefen.client.manager.table.EntityTableEntry;
import com.fenlefen.client.manager.table.TableEntry;
import com.fenlefen.es.Entity;
import com.fenlefen.es.EntityStoreException;
import com.fenlefen.es.EntityType;
import com.fenlefen.trace.Trace;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.dialogs.Dialog;

/**
 * Table of circuit references held by an entity, kept in order by the "priority" field. While the
 * owning entity has no PK yet, children live only in the table; once it has a PK they go through
 * the entity store.
 */
public class CircuitChainTable extends OrderedChildTable {

	public CircuitChainTable(CCTContext context, String type) {
		super(context, type, ORDER_BY_FIELD);
	}
	
	protected EntityDialog getAddDialog() throws EntityStoreException {
		EntityType t = context.getManager().getSelectedEntityStore().getTypeForName(type);
		// Passes the parent PK, which is null while the parent is still in a "New..." dialog, so
		// the dialog cannot save the child on its own.
		return new CircuitReferenceDialog(context.getManager().getShell(), context.getManager(), t,  context.getEntity().getPK(), table, ((CCTContext)context).getGUIFlavor());
	}

	protected EntityDialog getEditDialog(Entity e) {
		return new CircuitReferenceDialog(context.getManager().getShell(), context.getManager(), e, table, ((CCTContext)context).getGUIFlavor());
	}
	
	protected void addChild(EntityChildrenTable table) {
		try {
			EntityDialog dlg = getAddDialog();
			/*
			 *  open the dialog and wait for the user to click
			 *  cancel or OK
			 */
			if (dlg.open() == Dialog.OK) {
				// A null parent PK means nothing is persisted yet, so the table is updated by
				// hand. Otherwise the table is left as it is here.
				if (context.getEntity().getPK() == null) {
					/*
					 *  When we double click in a sub-table from within a
					 *  "New..." dialog, we don't actually write anything
					 *  to the database.  We need to add the newly entered
					 *  item directly to the sub-table.
					 */
					Entity e = dlg.getEntity();
					table.addEntity(e);
				}
			}
		} catch (Exception e) {
			/*
			 *  Log any error
			 */
			Trace.error("Error creating the addChild dialog: "+e.getMessage(), e);
		}		
	}
	
	protected boolean confirmDeleteChild(Entity e) {
		return context.confirmDelete(context.___2("CIRCUIT_CHAIN_CONFIRM_DELETE_HOOK"));
	}
	
	protected void editChild(EntityChildrenTable table, Entity e) {
		EntityDialog dlg = getEditDialog(e);
		/*
		 *  open the dialog and wait for the user to click
		 *  cancel or OK
		 */
		if (dlg.open() == Dialog.OK) {
			if (context.getEntity().getPK() == null) {
				/*
				 *  When we double click in a sub-table from within a 
				 *  "New..." dialog, we don't actually write anything
				 *  to the database.  We need to update the display
				 *  within the sub-table ourselves.
				 */
				table.updateSelectedItem();
			}
		}		
	}


	public List<Entity> getChildEntities() {
		List<Entity> entities = new ArrayList<Entity>();
		// Every child is cast to EntityTableEntry, so any other kind of entry in the table throws
		// ClassCastException here.
		for(TableEntry te : table.getAllChildren())
			entities.add(((EntityTableEntry)te).getEntity());
		return entities;
	}

	public void deleteAllEntries() throws EntityStoreException {
		// Iterates over a copy because removeEntry below changes the live child list.
		List<TableEntry> entries = new ArrayList<TableEntry>(table.getAllChildren());
		for(TableEntry e : entries) {
			if (e instanceof EntityTableEntry) {
				Entity entity = ((EntityTableEntry)e).getEntity();
				// Persisted children are deleted from the store and are not removed from the table
				// here. Unsaved children exist only in the table, so they are removed directly and
				// a selection event is fired for each one.
				if (entity.getPK() != null) {
					context.getManager().getSelectedEntityStore().deleteEntity(entity.getPK());
				} else {
					table.removeEntry(e);	
					table.fireSelectionEvent();
				}
			}
		}
	}

	public void addEntry(Entity e) throws EntityStoreException {
		// Mirrors addChild: an unsaved parent holds children in the table, and a saved parent adds
		// the child to the store under its PK.
		if (context.getEntity().getPK() == null) {
			table.addEntity(e);
		} else {
			context.getManager().getSelectedEntityStore().addEntity(context.getEntity().getPK(), e);
		}
	}

	public interface CCTContext extends OrderedChildTable.Context {
		public void setTable(CircuitChainTable table);
		public String getGUIFlavor();
	}


	/**
	 * Field name that sets child order. CircuitReferenceDialog also reads and writes this same
	 * "priority" literal.
	 */
	static final String ORDER_BY_FIELD = "priority";

	
}
