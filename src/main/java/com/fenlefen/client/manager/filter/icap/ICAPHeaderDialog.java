/*
 * Dialog for one ICAP header entry, opened either on an existing entity or to create a new one
 * under a parent key holder. initialize adds an ICAPHeaders validator after the base setup, so the
 * header name and value are checked whenever the dialog validates. The flavor comes from
 * setFlavor.
 */
package com.fenlefen.client.manager.filter.icap;

import com.fenlefen.client.manager.EntityContextAdapterDialog;
import com.fenlefen.client.manager.Manager;
import com.fenlefen.es.Entity;
import com.fenlefen.es.EntityType;
import com.fenlefen.es.KeyHolder;

import org.eclipse.swt.widgets.Shell;

public class ICAPHeaderDialog extends EntityContextAdapterDialog {

	private String flavor;
	
    public ICAPHeaderDialog(Shell parentShell, Manager manager, Entity selected) {
	    super(parentShell, "ICAP_HEADER_TITLE", manager, selected);
    }

    public ICAPHeaderDialog(Shell parentShell, Manager manager, EntityType type, KeyHolder parentKeyHolder) {
	    super(parentShell, "ICAP_HEADER_TITLE", manager, type, parentKeyHolder);
    }
    
    public boolean initialize(Entity entity) {
        boolean init = super.initialize(entity);
        // The validator is added after super.initialize, and its result does not change the
        // returned flag.
        addValidator(new ICAPHeaders());
        return init;
    }

    @Override
    public String getHelpID() {
        // This dialog supplies no help ID.
        return null;
    }

    @Override
    protected String getFlavor() {
        return this.flavor;
    }

    public void setFlavor(String flavor) {
        this.flavor = flavor;
    }
}
