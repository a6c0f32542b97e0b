package com.fenlefen.es.util;

import com.fenlefen.es.ESPK;
import com.fenlefen.es.EntityBranch;
import com.fenlefen.es.EntityStore;
import com.fenlefen.es.EntityStoreException;
import com.fenlefen.es.xes.PortableESPK;

import java.util.Set;

/**
 * A branch whose graft runs in one transaction of the target store: a graft that fails leaves
 * the store as it was.
 */
public class TransactionalEntityBranch extends EntityBranch {

    public TransactionalEntityBranch(EntityStore es, ESPK branchRootPK) throws EntityStoreException {
        super(es, branchRootPK);
    }

    public TransactionalEntityBranch(EntityStore es, ESPK branchRootPK, Set<ESPK> pks) throws EntityStoreException {
        super(es, branchRootPK, pks);
    }

    public ESPK graftTo(EntityStore store, ESPK parentPK, Set<PortableESPK> unresolved, Set<ESPK> newPKs) throws EntityStoreException {
        store.startTransaction();
        boolean done = false;
        try {
            ESPK pk = doGraft(store, parentPK, unresolved, newPKs);
            // Commit runs only after the graft returns.
            store.commit();
            // Set only after commit succeeds, so a failing commit is rolled back as well.
            done = true;
            return pk;
        } finally {
            if (!done) {
                store.rollback();
            }
        }
    }

    /**
     * Does the graft inside the transaction.
     */
    protected ESPK doGraft(EntityStore store, ESPK parentPK, Set<PortableESPK> unresolved, Set<ESPK> newPKs) throws EntityStoreException {
        // super.graftTo is the graft without a transaction; calling graftTo here would open
        // another transaction by recursion.
        return super.graftTo(store, parentPK, unresolved, newPKs);
    }
}
