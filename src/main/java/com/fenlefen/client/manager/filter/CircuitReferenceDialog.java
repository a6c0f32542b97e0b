/*
 * Dialog for adding or editing a circuit reference entity held in a child table. The first
 * constructor starts a new entity of the given type under a parent key; the second edits an
 * existing entity. getFlavor returns the stored GUI flavor, and the table's row count gives the
 * priority of a new entry.
 */
package com.fenlefen.client.manager.filter;

import com.fenlefen.client.manager.EntityContextAdapterDialog;
import com.fenlefen.client.manager.Manager;
import com.fenlefen.client.manager.table.EntityChildrenTable;
import com.fenlefen.es.ESPK;
import com.fenlefen.es.Entity;
import com.fenlefen.es.EntityStoreException;
import com.fenlefen.es.EntityType;
import com.fenlefen.trace.Trace;

import java.util.Vector;

import org.eclipse.swt.widgets.Shell;

public class CircuitReferenceDialog extends EntityContextAdapterDialog {

	public CircuitReferenceDialog(Shell shell, Manager manager, EntityType type, ESPK pk, EntityChildrenTable table, String guiFlavor) {
		super(shell, "CIRCUIT_REFERENCE_DIALOG_TITLE", manager, type, pk);
		this.table = table;
		this.guiFlavor = guiFlavor;
	}
	
	public CircuitReferenceDialog(Shell shell, Manager manager, Entity e, EntityChildrenTable table, String guiFlavor) {
		super(shell, "CIRCUIT_REFERENCE_DIALOG_TITLE", manager, e);
		this.table = table;
		this.guiFlavor = guiFlavor;
	}

	@Override
	public String getHelpID() {
		return "help.circuitReferenceDialog";
	}

	protected String getFlavor() {
		return guiFlavor;
	}
	
	@Override
	public Vector getFieldValues() {
		Vector fieldValues = super.getFieldValues();
		Entity entity = getEntity();
		// Only a new, unsaved entity whose type has a priority field gets a priority; edits keep
		// their stored value.
		if (entity != null && entity.getPK() == null &&
				entity.getType().getFieldType("priority") != null) {
			try {
				// The new entry takes the current row count, so with three rows it gets priority
				// 3.
				entity.setIntegerField("priority", table.getTable().getItemCount());
				fieldValues.add(entity.getField("priority"));
			} catch (EntityStoreException ese) {
				// If setting the field fails, the error is logged and the values go back without a
				// priority.
				Trace.error("Couldn't set order by field", ese);
			}
		}
		return fieldValues;
	}
	
	EntityChildrenTable table;
	String guiFlavor;
}
