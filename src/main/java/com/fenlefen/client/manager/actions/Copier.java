/*
 * Builds a transactional branch rooted at the given entity from the manager's selected store and
 * puts it on the manager's clipboard. The work sits between the manager's preCommand and
 * postCommand calls, and a store error is only logged.
 */
package com.fenlefen.client.manager.actions;

import com.fenlefen.client.manager.Manager;
import com.fenlefen.es.Entity;
import com.fenlefen.es.EntityStore;
import com.fenlefen.es.EntityStoreException;
import com.fenlefen.es.util.TransactionalEntityBranch;
import com.fenlefen.trace.Trace;

public class Copier
{
    public static void copy(Manager manager, Entity entity)
    {
        manager.preCommand();

        EntityStore es = manager.getSelectedEntityStore();
        try
        {
            TransactionalEntityBranch b = new TransactionalEntityBranch(es, entity.getPK());
            manager.setClipboard(b);
        }
        catch(EntityStoreException ese)
        {
            Trace.error("There was a problem copying branch", ese);
        }
        finally
        {
            // Runs even when building the branch throws, so each preCommand is matched by a
            // postCommand.
            manager.postCommand();
        }
    }
}
