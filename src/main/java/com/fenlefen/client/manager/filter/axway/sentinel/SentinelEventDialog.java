/*
 * Sentinel event dialog with the fixed title key SENTINEL_EVENT_DIALOG_TITLE. Unlike its siblings
 * it never calls setFlavor, so getFlavor returns null, and it adds under a KeyHolder parent rather
 * than an ESPK.
 */
package com.fenlefen.client.manager.filter.axway.sentinel;

import com.fenlefen.client.manager.Manager;
import com.fenlefen.es.Entity;
import com.fenlefen.es.EntityType;
import com.fenlefen.es.KeyHolder;

import org.eclipse.swt.widgets.Shell;

public class SentinelEventDialog extends SentinelDialog {

    public SentinelEventDialog(Shell parentShell, Manager manager, Entity selected) { 
        super(parentShell, "SENTINEL_EVENT_DIALOG_TITLE",  manager, selected);
    }

    public SentinelEventDialog(Shell parentShell, Manager manager, EntityType type, KeyHolder parentKeyHolder) { 
        super(parentShell, "SENTINEL_EVENT_DIALOG_TITLE", manager, type, parentKeyHolder);
    }
}
