/*
 * Removes the entity pk from the store inside one transaction, after clearing every reference that
 * entities outside the branch hold to the root or any descendant. Each cleared position is
 * recorded per referrer under the portable path of the entity it pointed to, so the references can
 * be found again later. The record is emptied at the start of each prune, so it describes only the
 * last call. On any exception the transaction is rolled back.
 */
package com.fenlefen.es.util;

import com.fenlefen.es.ESPK;
import com.fenlefen.es.Entity;
import com.fenlefen.es.EntityBranch;
import com.fenlefen.es.EntityStore;
import com.fenlefen.es.EntityStoreDelegate;
import com.fenlefen.es.EntityStoreException;
import com.fenlefen.es.Field;
import com.fenlefen.es.Value;
import com.fenlefen.es.xes.PortableESPK;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Cuts a branch out of a store in one transaction: the references from outside into the branch
 * are cleared (and remembered), then the branch is deleted.
 */
public class TransactionalBranchPruner {
    private final EntityStore es;
    /**
     * Portable key of a branch entity mapped to one index per outside referrer found for it.
     */
    private final Map<PortableESPK, Set<EntityFieldIndex>> unresolved = new HashMap<PortableESPK, Set<EntityFieldIndex>>();

    public TransactionalBranchPruner(EntityStore es) {
        this.es = es;
    }

    /**
     * @return for each entity of the last pruned branch that was referred to from outside, its
     *         path and where the references were
     */
    public Map<PortableESPK, Set<EntityFieldIndex>> getUnresolvedESPKs() {
        // Returns the same map that the next prune clears, not a copy.
        return unresolved;
    }

    /**
     * @return a copy of the branch, taken before it was deleted
     */
    public EntityBranch prune(ESPK pk) throws EntityStoreException {
        unresolved.clear();
        es.startTransaction();
        boolean done = false;
        try {
            // Taken before any reference is cleared or the entity deleted.
            EntityBranch branch = new EntityBranch(es, pk);
            Set<ESPK> members = EntityStoreDelegate.getDescendantPKs(es, pk, null);
            // References between members are internal and are skipped below.
            members.add(pk);
            // One object per referrer, so edits for several targets build up on it and it is
            // updated once.
            Map<ESPK, Entity> referrers = new HashMap<ESPK, Entity>();
            for (ESPK target : members) {
                // Computed only when a target has an outside referrer.
                PortableESPK ppk = null;
                for (ESPK r : es.findReferringEntities(target)) {
                    if (members.contains(r)) {
                        continue;
                    }
                    if (ppk == null) {
                        ppk = PortableESPK.toPortableKey(es, target);
                    }
                    Entity referrer = referrers.get(r);
                    if (referrer == null) {
                        referrer = es.getEntity(r);
                        referrers.put(r, referrer);
                    }
                    EntityFieldIndex efi = new EntityFieldIndex(r);
                    for (Field f : referrer.getReferenceFields()) {
                        List<Value> vals = f.getValueList();
                        List<ESPK> refs = new ArrayList<ESPK>(f.getRefs());
                        for (int i = 0; i < refs.size(); i++) {
                            // With refs [A, X, A] and target A, indexes [0, 2] are recorded and
                            // both values become the null key.
                            if (target.equals(refs.get(i))) {
                                List<Integer> idx = efi.fieldNameToIndexes.get(f.getName());
                                if (idx == null) {
                                    idx = new ArrayList<Integer>();
                                    efi.fieldNameToIndexes.put(f.getName(), idx);
                                }
                                idx.add(i);
                                vals.set(i, new Value(EntityStore.ES_NULL_PK));
                            }
                        }
                    }
                    Set<EntityFieldIndex> s = unresolved.get(ppk);
                    if (s == null) {
                        s = new LinkedHashSet<EntityFieldIndex>();
                        unresolved.put(ppk, s);
                    }
                    s.add(efi);
                }
            }
            // Runs after all targets are scanned.
            for (Entity referrer : referrers.values()) {
                es.updateEntity(referrer);
            }
            es.deleteEntity(pk);
            es.commit();
            done = true;
            return branch;
        } finally {
            // done is set only after commit succeeds, so a failing commit also rolls back.
            if (!done) {
                es.rollback();
            }
        }
    }
}
