/*
 * Configures a filter that hands the message to one other circuit and takes that circuit's
 * required, generated and consumed properties as its own. configureFromEntity resolves the
 * circuitPK reference with refField and works out the properties with CircuitProperties.of.
 * getReferencedCircuitPKs reports the same key.
 */
package com.fenlefen.circuit;

import com.fenlefen.common.util.PropDef;
import com.fenlefen.config.ConfigContext;
import com.fenlefen.es.ESPK;
import com.fenlefen.es.Entity;
import com.fenlefen.es.EntityStore;
import com.fenlefen.es.EntityStoreException;

import java.util.Collection;
import java.util.Collections;
import java.util.Set;
import java.util.TreeSet;

/**
 * Runs the circuit its circuitPK field refers to; the filter has that circuit's properties.
 */
public class CircuitDelegateFilter extends Filter {
    /**
     * ES_NULL_PK until the filter is configured, or when the field is unset.
     */
    protected ESPK circuitPK = EntityStore.ES_NULL_PK;

    @Override
    protected void configureFromEntity(ConfigContext ctx, Entity entity) throws EntityStoreException {
        circuitPK = refField(ctx, entity, "circuitPK");
        // Skipped when no circuit is set or when the filter points at the circuit it sits in, so
        // the property sets keep only their defaults.
        if (!EntityStore.ES_NULL_PK.equals(circuitPK) && !circuitPK.equals(entity.getParentPK())) {
            CircuitProperties cp = CircuitProperties.of(ctx, circuitPK);
            delegatedProperties(cp.req, cp.gen, cp.cons);
        }
    }

    public ESPK getDelegatedCircuitPK() {
        return circuitPK;
    }

    /**
     * Takes the properties of the delegated circuit as the filter's own.
     */
    public void delegatedProperties(Set<PropDef> req, Set<PropDef> gen, Set<PropDef> cons) {
        // Replaces the sets rather than merging into them, so any defaults already added are
        // dropped; each set is a new copy.
        reqProps = new TreeSet<PropDef>(req);
        genProps = new TreeSet<PropDef>(gen);
        consProps = new TreeSet<PropDef>(cons);
    }

    @Override
    public Collection<ESPK> getReferencedCircuitPKs(GlobalProperties gp) {
        return Collections.singletonList(circuitPK);
    }

    @Override
    public Class<?> getConfigPanelClass() throws ClassNotFoundException {
        return Class.forName("com.fenlefen.client.manager.filter.CircuitDelegateGUIFilter");
    }
}
