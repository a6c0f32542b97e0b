/*
 * Binds the generic entity dialog to the circuit scheduler. Each constructor passes the same title
 * key to the superclass, and the two overrides pick the help topic and the XML layout that drives
 * the form. The three constructors cover editing an existing entity and creating a new one whose
 * parent is given either as a key holder or as a primary key.
 */
package com.fenlefen.client.manager.filter.scheduler;

import com.fenlefen.client.manager.EntityContextAdapterDialog;
import com.fenlefen.client.manager.Manager;
import com.fenlefen.es.ESPK;
import com.fenlefen.es.Entity;
import com.fenlefen.es.EntityType;
import com.fenlefen.es.KeyHolder;

import org.eclipse.swt.widgets.Shell;

public class CircuitSchedulerDialog extends EntityContextAdapterDialog
{
    public CircuitSchedulerDialog(Shell parentShell, Manager manager, Entity selected)
    {
        super(parentShell, "CIRCUIT_SCHEDULER_TITLE", manager, selected);
    }

    public CircuitSchedulerDialog(Shell parentShell, Manager manager, EntityType type, KeyHolder parentKeyHolder)
    {
        super(parentShell, "CIRCUIT_SCHEDULER_TITLE", manager, type, parentKeyHolder);
    }

    public CircuitSchedulerDialog(Shell parentShell, Manager manager, EntityType type, ESPK parentKey)
    {
        super(parentShell, "CIRCUIT_SCHEDULER_TITLE", manager, type, parentKey);
    }

    @Override
    public String getHelpID()
    {
        return "circuit_scheduler_dialog.help";
    }

    @Override
    protected String getFlavor()
    {
        return "dlg-circuit-scheduler.xml";
    }
}
