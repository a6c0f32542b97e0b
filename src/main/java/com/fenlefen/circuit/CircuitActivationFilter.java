package com.fenlefen.circuit;

import com.fenlefen.config.ConfigContext;
import com.fenlefen.dwe.SolutionPackModule;
import com.fenlefen.es.Entity;
import com.fenlefen.es.EntityStoreException;

/**
 * Runs a bound circuit of a solution pack: the pack named by the solutionpack field, the bound
 * circuit whose key the circuitPK field holds. The filter has the properties of that circuit.
 */
public class CircuitActivationFilter extends Filter {
    /** The activated circuit; null when the pack or the circuit is unknown. */
    public BoundCircuit boundCircuit;

    @Override
    protected void configureFromEntity(ConfigContext ctx, Entity entity) throws EntityStoreException {
        // The sets are added to, not replaced, so the filter's default properties stay. An unknown
        // pack or circuit leaves only those defaults.
        boundCircuit = SolutionPackModule.findBoundCircuitFromActivationFilter(entity);
        if (boundCircuit != null) {
            reqProps.addAll(boundCircuit.getRequiredProps());
            genProps.addAll(boundCircuit.getGeneratedProps());
        }
    }

    @Override
    public Class<?> getConfigPanelClass() throws ClassNotFoundException {
        // The class is looked up by name, so a missing client class shows only at this call.
        return Class.forName("com.fenlefen.client.manager.filter.CircuitActivationGUIFilter");
    }
}
