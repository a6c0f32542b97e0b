/*
 * Grafts a clipboard branch under a target entity and retries until the graft succeeds. Each
 * DuplicateKeysException renames the conflicting entity's first key field to a free name built
 * with the localized stem, and the graft runs again. References the graft could not resolve are
 * logged, and the clipboard root is reset afterwards in every case.
 */
package com.fenlefen.client.manager.actions;

import com.fenlefen.client.manager.Manager;
import com.fenlefen.es.DuplicateKeysException;
import com.fenlefen.es.ESPK;
import com.fenlefen.es.Entity;
import com.fenlefen.es.EntityBranch;
import com.fenlefen.es.EntityStore;
import com.fenlefen.es.EntityStoreException;
import com.fenlefen.es.EntityType;
import com.fenlefen.es.xes.PortableESPK;
import com.fenlefen.store.util.EntityNamingUtil;
import com.fenlefen.trace.Trace;

import java.util.HashSet;
import java.util.Set;

public class Paster
{
    public static final void paste(Manager manager, EntityStore es, EntityBranch branch, Entity target, String localizedStem)
    {
        try
        {
            boolean complete = false;
            Set<PortableESPK> unresolved = new HashSet<PortableESPK>();

            while (!complete)
            {
                try
                {
                    branch.graftTo(es, target.getPK(), unresolved, null);
                    complete = true;
                    if (unresolved.size() > 0)
                    {
                        Trace.error("Couldn't resolve references for the following entities:");
                        for (ESPK pk : unresolved)
                        {
                            Trace.error("  " + pk);
                        }
                    }
                }
                catch (DuplicateKeysException kce)
                {
                    // Uh-oh, the entity we know we were trying to add conflicts.  Modify its key to make it safe and try again.
                    Entity con = kce.getConflictingEntity();
                    EntityType type = con.getType();
                    // Only the first key field is renamed, so the retry relies on that field alone
                    // settling the conflict.
                    String kf = type.getKeyFieldNames()[0];
                    // The new name is chosen for the conflicting entity's type under the target,
                    // starting from its current value and the stem.
                    String newName = EntityNamingUtil.getAppropriateKey(es, target.getPK(), kf, con.getStringValue(kf), localizedStem, con.getType());
                    // Changes the entity inside the branch, so the next graftTo attempt uses the
                    // new name.
                    con.setStringField(kf, newName);
                }
            }

        }
        catch (EntityStoreException ese)
        {
            // Any other store error ends the retry loop and is only logged.
            Trace.error("There was a problem pasting branch", ese);
        }
        finally
        {
            // Runs after success or failure, so the clipboard's root is reset before the branch
            // can be pasted again.
            manager.getClipboard().resetRoot();
        }
    }
}
