/*
 * Copies the action's entity onto the manager's clipboard as a ManagerEntityBranch, so a later
 * paste also rewires policy references inside the copy.
 */
package com.fenlefen.client.manager.actions;

import com.fenlefen.client.manager.Manager;
import com.fenlefen.es.Entity;
import com.fenlefen.es.EntityStore;
import com.fenlefen.es.EntityStoreException;
import com.fenlefen.trace.Trace;

public class CopyAction extends ManagerEntityAction
{
    public CopyAction(Manager m, EntityStore es, Entity e){super(m, es, e, "COPY_ACTION");}

    /**
     * Overrides the read-only check of ManagerEntityAction, so copying stays enabled even for an
     * entity that would count as read-only.
     */
    public boolean isEnabled(){return true;}

    public void runAction()
    {
        try
        {
            ManagerEntityBranch b = new ManagerEntityBranch(store, entity.getPK());
            manager.setClipboard(b);
        }
        catch(EntityStoreException ese)
        {
            Trace.error("There was a problem copying branch", ese);
        }
    }
}
