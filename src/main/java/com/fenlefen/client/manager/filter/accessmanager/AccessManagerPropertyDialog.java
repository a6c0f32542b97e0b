/*
 * Dialog for editing filter properties. The first constructor opens it on an existing entity, and
 * the second opens it for a new entity of a given type under a parent key holder. It adds a
 * settable flavor and otherwise defers to EntityContextAdapterDialog.
 */
package com.fenlefen.client.manager.filter.accessmanager;

import com.fenlefen.client.manager.EntityContextAdapterDialog;
import com.fenlefen.client.manager.Manager;
import com.fenlefen.es.Entity;
import com.fenlefen.es.EntityType;
import com.fenlefen.es.KeyHolder;

import org.eclipse.swt.widgets.Shell;

public class AccessManagerPropertyDialog extends EntityContextAdapterDialog {

    /**
     * Null until setFlavor is called. getFlavor returns it unchanged.
     */
    private String flavor;

    public AccessManagerPropertyDialog(Shell parentShell, Manager manager, Entity selected) {
        super(parentShell, "SUN_ACCESS_MANAGER_PROPERTIES_LABEL", manager, selected);
    }

    public AccessManagerPropertyDialog(Shell parentShell, Manager manager, EntityType type, KeyHolder parentKeyHolder) {
        super(parentShell, "SUN_ACCESS_MANAGER_PROPERTIES_LABEL", manager, type, parentKeyHolder);
    }

    public String getHelpID() {
        return null;
    }
    
	@Override
	protected String getFlavor() {
		return flavor;
	}
	
	public void setFlavor(String flavor) {
		this.flavor = flavor;
	}

    public boolean performFinish(Entity entity) {
        // The result is simply the superclass result.
        if (!super.performFinish(entity)) {
            return false;
        }
        return true;
    }
}
