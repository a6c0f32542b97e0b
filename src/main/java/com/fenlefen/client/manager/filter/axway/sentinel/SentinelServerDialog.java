/*
 * Sentinel server dialog: each constructor passes the title key SENTINEL_SERVER_DIALOG_TITLE to
 * SentinelDialog and then sets the flavor to sentinel_server_dialog.xml, and getHelpID replaces
 * the base class's null help ID.
 */
package com.fenlefen.client.manager.filter.axway.sentinel;

import com.fenlefen.client.manager.Manager;
import com.fenlefen.es.ESPK;
import com.fenlefen.es.Entity;
import com.fenlefen.es.EntityType;

import org.eclipse.swt.widgets.Shell;

public class SentinelServerDialog extends SentinelDialog {

    /**
     * Both constructors pass this to setFlavor once the superclass constructor has returned.
     */
    private static final String DIALOG_XML_RESOURCE = "sentinel_server_dialog.xml"; // $NON-NLS-1$

    
    public SentinelServerDialog(Shell parentShell, Manager manager,  Entity e) { 
        super(parentShell, "SENTINEL_SERVER_DIALOG_TITLE",  manager, e);
        setFlavor(DIALOG_XML_RESOURCE);
    }

    public SentinelServerDialog(Shell parentShell, Manager manager,  EntityType type, ESPK parentKey) { 
        super(parentShell, "SENTINEL_SERVER_DIALOG_TITLE", manager, type, parentKey);
        setFlavor(DIALOG_XML_RESOURCE);
    }
    
    
    public String getHelpID() {
        return "sentinel_server_dialog.help"; //$NON-NLS-1$
    }
}
