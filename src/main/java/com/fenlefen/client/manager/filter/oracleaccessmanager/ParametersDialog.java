/*
 * Defines a dialog for editing a parameter entity, either an existing one or a new one of a given
 * type under a parent key holder, with a fixed title key. It holds a flavor string that stays null
 * until setFlavor is called, returns a null help ID, and finishes by passing the result of the
 * base class's performFinish through unchanged.
 */
package com.fenlefen.client.manager.filter.oracleaccessmanager;

import com.fenlefen.client.manager.EntityContextAdapterDialog;
import com.fenlefen.client.manager.Manager;
import com.fenlefen.es.Entity;
import com.fenlefen.es.EntityType;
import com.fenlefen.es.KeyHolder;

import org.eclipse.swt.widgets.Shell;

/**
 * An entity Context Adapter Dialog to edit a 'Parameter' entity.
 */
public class ParametersDialog extends EntityContextAdapterDialog
{
    /**
     * Stays null until setFlavor is called; getFlavor returns whatever was last set.
     */
    private String flavor;

    public ParametersDialog(Shell parentShell, Manager manager, Entity selected)
    {
        super(parentShell, "PARAMETER_DIALOG_TITLE", manager, selected);
    }

    public ParametersDialog(Shell parentShell, Manager manager, EntityType type, KeyHolder parentKeyHolder)

    {
        super(parentShell, "PARAMETER_DIALOG_TITLE", manager, type, parentKeyHolder);
    }

    public String getHelpID()
    {
        return null;
    }

    protected String getFlavor()
    {
        return flavor;
    }

    public void setFlavor(String flavor)
    {
        this.flavor = flavor;
    }

    public boolean performFinish(Entity entity)
    {
        // Both branches return the same value as the base call, so the result is exactly
        // super.performFinish(entity).
        if (!super.performFinish(entity))
        {
            return false;
        }
        return true;
    }
}
