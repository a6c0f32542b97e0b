package com.fenlefen.circuit;

import com.fenlefen.config.ConfigContext;
import com.fenlefen.es.ESPK;

import java.util.Collection;

/**
 * A filter that hands the message to other circuits.
 */
public interface DelegatingFilter {
    /**
     * The key of the filter's entity.
     */
    ESPK getPK();

    /**
     * The circuits the filter delegates to; soft references are resolved through the global
     * properties.
     */
    Collection<ESPK> getReferencedCircuitPKs(GlobalProperties gp);

    /**
     * Reads the references again from the store, after the entity or its children changed.
     */
    void updateRefs(ConfigContext ctx);
}
