package com.fenlefen.circuit;

import com.fenlefen.common.util.PropDef;
import com.fenlefen.config.ConfigContext;
import com.fenlefen.es.ESPK;
import com.fenlefen.es.Entity;
import com.fenlefen.es.EntityStore;
import com.fenlefen.es.EntityStoreException;
import com.fenlefen.trace.Trace;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

/**
 * The message properties of a whole circuit, worked out from its stored filters: what it requires
 * that no earlier filter generates, what is available wherever it ends with a pass, and what its
 * end filters consume. The walk starts at the circuit's start filter with nothing available; the
 * failure branch gets only what was available before the failing filter.
 */
class CircuitProperties {
    /** Circuits being worked out on this thread; a circuit that reaches itself adds nothing. */
    private static final ThreadLocal<Set<ESPK>> building = new ThreadLocal<Set<ESPK>>() {
        // The set is kept per thread, so walks on different threads do not see each other's
        // circuits.
        @Override
        protected Set<ESPK> initialValue() {
            return new HashSet<ESPK>();
        }
    };

    final Set<PropDef> req = new TreeSet<PropDef>();
    Set<PropDef> gen;
    final Set<PropDef> cons = new TreeSet<PropDef>();

    private final Map<ESPK, Filter> filters = new HashMap<ESPK, Filter>();
    private final Set<Filter> ends = new HashSet<Filter>();

    private CircuitProperties() {
    }

    /**
     * The properties of the circuit with the given key; empty for ES_NULL_PK or an unknown key.
     */
    static CircuitProperties of(ConfigContext ctx, ESPK circuitPK) throws EntityStoreException {
        CircuitProperties cp = new CircuitProperties();
        if (ctx == null || circuitPK == null || EntityStore.ES_NULL_PK.equals(circuitPK)) {
            cp.gen = new TreeSet<PropDef>();
            return cp;
        }
        EntityStore es = ctx.getStore();
        Entity ce = es.getEntity(circuitPK);
        // add returns false when the circuit is already being walked on this thread. A circuit
        // that reaches itself therefore gets empty sets instead of recursing forever.
        if (ce == null || !building.get().add(ce.getPK())) {
            cp.gen = new TreeSet<PropDef>();
            return cp;
        }
        try {
            for (ESPK fpk : es.listChildren(ce.getPK(), es.getTypeForName("Filter"))) {
                Entity fe = es.getEntity(fpk);
                try {
                    // A filter that cannot be created or configured is logged and left out. The
                    // walk stops where it would have reached that filter.
                    String className = fe.getType().getConstantField("class").getValues()[0].getData();
                    Filter f = (Filter) Class.forName(className).newInstance();
                    f.configure(ctx, fe);
                    cp.filters.put(fe.getPK(), f);
                } catch (Exception e) {
                    Trace.error("Cannot create the filter " + fe.getStringValue("name") + " of circuit " + ce.getStringValue("name"), e);
                }
            }
            // The walk starts with nothing available and an empty path. A missing start filter
            // leaves gen null.
            cp.visit(cp.filters.get(ce.getReferenceValue("start")), new HashSet<PropDef>(), new HashSet<Filter>());
        } finally {
            // The removal is in finally so that an exception does not leave the circuit marked as
            // being walked on this thread.
            building.get().remove(ce.getPK());
        }
        // When no passing end was reached, gen is empty.
        if (cp.gen == null) {
            cp.gen = new TreeSet<PropDef>();
        }
        return cp;
    }

    private void visit(Filter filter, Set<PropDef> available, Set<Filter> path) {
        if (filter == null) {
            return;
        }
        // Requirements are recorded before the loop check. A filter reached again may have fewer
        // properties available on that route.
        Set<PropDef> unresolved = new HashSet<PropDef>(filter.getReqProps());
        unresolved.removeAll(available);
        req.addAll(unresolved);
        // a loop is not followed round again
        if (!path.add(filter)) {
            return;
        }
        Entity fe = filter.getEntity();
        Filter successNode = filters.get(fe.getReferenceValue("successNode"));
        Filter failureNode = filters.get(fe.getReferenceValue("failureNode"));
        int possible = filter.getPossibleOutcomes();
        // Bit 1 means the filter can pass; bit 2 means it can fail.
        boolean canPass = (possible & 1) > 0;
        boolean canFail = (possible & 2) > 0;

        // For example, available {a} with generated {b} and consumed {a} gives {b} to the success
        // branch.
        Set<PropDef> availableToNext = new HashSet<PropDef>(available);
        availableToNext.addAll(filter.getGenProps());
        availableToNext.removeAll(filter.getConsProps());

        visit(successNode, availableToNext, path);
        // The failure branch is skipped when it is the success node, so that node is not walked
        // twice.
        if (failureNode != null && failureNode != successNode) {
            visit(failureNode, new HashSet<PropDef>(available), path);
        }
        path.remove(filter);

        // A filter is an end when an outcome it can have leads to no next filter.
        if ((canPass && successNode == null) || (canFail && failureNode == null)) {
            // The ends set makes each end's consumed properties count once, however many routes
            // reach it.
            if (ends.add(filter)) {
                cons.addAll(filter.getConsProps());
            }
            // gen is the intersection over every end where the circuit can pass. Ends with {a,b}
            // and {b,c} give {b}.
            if ((successNode == null && failureNode == null) || (canPass && successNode == null)) {
                if (gen == null) {
                    gen = new TreeSet<PropDef>(availableToNext);
                } else {
                    gen.retainAll(availableToNext);
                }
            }
        }
    }
}
