/*
 * Dialog for one SSM property entity, titled with the APP_CONFIG_PROPERTIES_LABEL key. One
 * constructor edits an existing entity; the other creates a new entity of the given type under a
 * parent key holder.
 */
package com.fenlefen.client.manager.filter.oracle.oes;

import com.fenlefen.client.manager.EntityContextAdapterDialog;
import com.fenlefen.client.manager.Manager;
import com.fenlefen.es.Entity;
import com.fenlefen.es.EntityType;
import com.fenlefen.es.KeyHolder;

import org.eclipse.swt.widgets.Shell;

public class SSMPropertyDialog extends EntityContextAdapterDialog {

	/**
	 * Holds a value set by the caller; within this class it is read only by getFlavor.
	 */
	private String flavor;
	
	/**
	 * Constructor for SSMPropertyDialog.
	 * @param parentShell
	 * @param manager
	 * @param entity
	 */
	public SSMPropertyDialog(Shell parentShell,
			Manager manager, Entity entity) {
		super(parentShell, "APP_CONFIG_PROPERTIES_LABEL", manager, entity);
	}

	public SSMPropertyDialog(Shell parentShell,
			Manager manager, EntityType type, KeyHolder parentKeyHolder) {
		super(parentShell, "APP_CONFIG_PROPERTIES_LABEL", manager, type, parentKeyHolder);
	}
	
	public String getHelpID() {
		return null;
	}
	
    protected String getFlavor() { return flavor; }

    public void setFlavor(String flavor) { this.flavor = flavor; }
	
	 public boolean performFinish(Entity entity) {
	    	// Returns exactly the base result, with no further steps.
	    	if (!super.performFinish(entity)) {
				return false;
			}
			return true;
    }
}
