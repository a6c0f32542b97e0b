/*
 * Opens a dialog for creating a new CronExpression entity under the entity this action was built
 * for. A failure to resolve the CronExpression type is traced, and no dialog appears.
 */
package com.fenlefen.client.manager.filter.scheduler;

import com.fenlefen.client.manager.Manager;
import com.fenlefen.client.manager.actions.ManagerEntityAction;
import com.fenlefen.client.manager.commands.EntityKeyHolder;
import com.fenlefen.es.Entity;
import com.fenlefen.es.EntityStore;
import com.fenlefen.es.EntityStoreException;
import com.fenlefen.es.EntityType;
import com.fenlefen.trace.Trace;

import org.eclipse.swt.widgets.Display;

public class AddCronExpressionAction extends ManagerEntityAction
{
    public AddCronExpressionAction(Manager m, EntityStore es, Entity e)
    {
        super(m, es, e, "ADD_CRON_EXPRESSION_ACTION");
    }

    @Override
    protected void runAction()
    {
        try
        {
            // This opens the cron expression dialog to add a cron expression entry
            EntityType type = store.getTypeForName("CronExpression");

            // The new entry's parent key comes from the action's entity, and the dialog is
            // parented on the shell that is active on the current display thread.
            CronExpressionDialog dlg = new CronExpressionDialog(Display.getCurrent().getActiveShell(),
                manager, type, new EntityKeyHolder(entity));
            dlg.open();
        }
        catch(EntityStoreException exp)
        {
            Trace.error(exp);
        }
    }
}
