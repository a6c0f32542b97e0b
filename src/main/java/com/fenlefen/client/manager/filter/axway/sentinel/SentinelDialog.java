/*
 * Base dialog for the Sentinel and SQS poller dialogs; it adds a flavor string that subclasses set
 * to the name of their dialog XML resource.
 */
package com.fenlefen.client.manager.filter.axway.sentinel;

import com.fenlefen.client.manager.EntityContextAdapterDialog;
import com.fenlefen.client.manager.Manager;
import com.fenlefen.es.ESPK;
import com.fenlefen.es.Entity;
import com.fenlefen.es.EntityType;
import com.fenlefen.es.KeyHolder;

import org.eclipse.swt.widgets.Shell;

public class SentinelDialog extends EntityContextAdapterDialog {

    /**
     * The three constructors cover editing an entity and adding one under a parent given as either
     * a KeyHolder or an ESPK.
     */
    public SentinelDialog(Shell parentShell, String titleName, Manager manager, Entity context) {
        super(parentShell, titleName, manager, context);
    }

    public SentinelDialog(Shell parentShell, String titleName, Manager manager, EntityType type, KeyHolder parentKeyholder) {
        super(parentShell, titleName, manager, type, parentKeyholder);
    }
    
    public SentinelDialog(Shell parentShell, String titleName, Manager manager,  EntityType type, ESPK parentKey) {
        super(parentShell, titleName, manager, type, parentKey);
    }
    
    
    
    /**
     * Returns null here; the server and SQS poller subclasses override it with their own help IDs.
     */
    public String getHelpID() {
        return null;
    }

    private String flavor;
    
    protected String getFlavor() {
        return flavor;
    }
    
    public void setFlavor(String flavor) {
        this.flavor = flavor;
    }

    @Override
    public boolean performFinish(Entity e) {
        // Only passes on the superclass result: false when super.performFinish fails, true
        // otherwise.
        if(!super.performFinish(e))
            return false;
        return true;
    }

}
