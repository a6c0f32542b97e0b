/*
 * Dialog for a tracked object, with the title key SENTINEL_TRACKED_OBJECT_DIALOG_TITLE and the
 * flavor tracked_object_dialog.xml. It can open on an existing entity or add one under a parent
 * given as an ESPK or a KeyHolder. It does not override getHelpID, so the null from SentinelDialog
 * applies.
 */
package com.fenlefen.client.manager.filter.axway.sentinel;

import com.fenlefen.client.manager.Manager;
import com.fenlefen.es.ESPK;
import com.fenlefen.es.Entity;
import com.fenlefen.es.EntityType;
import com.fenlefen.es.KeyHolder;

import org.eclipse.swt.widgets.Shell;

public class SentinelTrackedObjectDialog extends SentinelDialog {

    private static final String DIALOG_XML_RESOURCE = "tracked_object_dialog.xml"; // $NON-NLS-1$

    
    public SentinelTrackedObjectDialog(Shell parentShell, Manager manager,  Entity selected) { 
        super(parentShell, "SENTINEL_TRACKED_OBJECT_DIALOG_TITLE",  manager, selected);
        setFlavor(DIALOG_XML_RESOURCE);
    }

    public SentinelTrackedObjectDialog(Shell parentShell, Manager manager,   EntityType type, ESPK parentKey) { 
        super(parentShell, "SENTINEL_TRACKED_OBJECT_DIALOG_TITLE", manager, type, parentKey);
        setFlavor(DIALOG_XML_RESOURCE);
    }

    /**
     * Used by the server dialog's table, where the server may not be stored yet.
     */
    public SentinelTrackedObjectDialog(Shell parentShell, Manager manager, EntityType type, KeyHolder parentKeyHolder) {
        super(parentShell, "SENTINEL_TRACKED_OBJECT_DIALOG_TITLE", manager, type, parentKeyHolder);
        // Every constructor sets the same flavor after the super call, whatever form the parent
        // takes.
        setFlavor(DIALOG_XML_RESOURCE);
    }

}
