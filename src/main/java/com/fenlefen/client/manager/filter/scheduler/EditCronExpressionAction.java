/*
 * Edit action for an existing CronExpression entity, opening the cron expression dialog on it. The
 * label reads View when the action is read-only and Edit otherwise. The action stays enabled
 * either way, so read-only users can still open the dialog.
 */
package com.fenlefen.client.manager.filter.scheduler;

import com.fenlefen.client.manager.GlobalResources;
import com.fenlefen.client.manager.Manager;
import com.fenlefen.client.manager.actions.ManagerEntityAction;
import com.fenlefen.client.manager.commands.CommandFailureException;
import com.fenlefen.es.Entity;
import com.fenlefen.es.EntityStore;
import com.fenlefen.es.EntityStoreException;

public class EditCronExpressionAction extends ManagerEntityAction
{
    public EditCronExpressionAction(Manager m, EntityStore es, Entity e)
    {
        super( m, es, e, null );
        setText( GlobalResources.BUTTON_EDIT );
    }

    public boolean isEnabled()
    {
        return true;
    }

    public String getText()
    {
        if( isReadOnly() )
        {
            return GlobalResources.BUTTON_VIEW;
        }
        else
        {
            return GlobalResources.BUTTON_EDIT;
        }
    }

    @Override
    protected void runAction()
    {
        try
        {
            // Look up the parent entity; the result is not used
            store.getEntity(entity.getParentPK());

            CronExpressionDialog dlg = new CronExpressionDialog(getShell(), manager, entity);
            dlg.open();

        }
        catch(EntityStoreException ese)
        {
            // A store failure, including one from the parent lookup, is rethrown as a command
            // failure and the dialog is not opened.
            throw new CommandFailureException(ese);
        }
    }
}
