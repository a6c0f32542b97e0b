/*
 * Dialog for an output interface entity whose layout flavor is chosen by the caller. getFlavor
 * returns the flavor given to setFlavor, which is null until setFlavor is called. The constructors
 * without a title argument set isEdit to false. The constructors that take a title leave isEdit as
 * the base class set it. performFinish returns the base result unchanged.
 */
package com.fenlefen.client.manager.filter.circuit;

import com.fenlefen.client.manager.EntityContextAdapterDialog;
import com.fenlefen.client.manager.Manager;
import com.fenlefen.es.Entity;
import com.fenlefen.es.EntityType;
import com.fenlefen.es.KeyHolder;

import org.eclipse.swt.widgets.Shell;

public class OutputInterfaceDialog extends EntityContextAdapterDialog {
    /**
     * Returned by getFlavor; no default is set.
     */
    private String flavor;
    
    public OutputInterfaceDialog(Shell parentShell, String title, Manager manager, Entity selected) {
	super(parentShell, title, manager, selected);
    }

    public OutputInterfaceDialog(Shell parentShell, Manager manager, Entity selected) {
	super(parentShell, "CONFIGURE_OUTPUT_INTERFACE_TITLE", manager, selected);
	isEdit = false;
    }

    public OutputInterfaceDialog(Shell parentShell, Manager manager, EntityType type, KeyHolder parentKeyHolder) {
	super(parentShell, "CONFIGURE_OUTPUT_INTERFACE_TITLE", manager, type, parentKeyHolder);
	isEdit = false;
    }

    public OutputInterfaceDialog(Shell parentShell, String title, Manager manager, EntityType type, KeyHolder parentKeyHolder) {
	super(parentShell, title, manager, type, parentKeyHolder);
    }

    public String getHelpID() {
	return "output_interface_dlg.help";
    }

    @Override
    protected String getFlavor() {
	return flavor;
    }

    public void setFlavor(String flavor) {
	this.flavor = flavor;
    }
    
    public boolean performFinish(Entity entity) {
	if (!super.performFinish(entity)) {
	    return false;
	}
	return true;
    }
}
