package com.fenlefen.circuit.net;

import com.fenlefen.circuit.Filter;
import com.fenlefen.circuit.GlobalProperties;
import com.fenlefen.common.util.PropDef;
import com.fenlefen.config.ConfigContext;
import com.fenlefen.es.ESPK;
import com.fenlefen.es.Entity;
import com.fenlefen.es.EntityStore;
import com.fenlefen.es.EntityStoreException;
import com.fenlefen.mime.Body;
import com.fenlefen.mime.HeaderSet;

import java.util.Collection;
import java.util.Collections;

/**
 * Sends the message to a remote server and takes the response as the new message. When the
 * connection fails, the circuit in connectionFailurePolicy runs.
 */
public class ConnectionFilter extends Filter {
    /**
     * This stays ES_NULL_PK until configureFromEntity reads connectionFailurePolicy.
     */
    private ESPK failurePolicyPK = EntityStore.ES_NULL_PK;

    @Override
    protected void setDefaultPropertyDefs() {
        reqProps.add(new PropDef("content.body", Body.class));
        // The response replaces the body and brings its headers and status as new attributes.
        genProps.add(new PropDef("content.body", Body.class));
        genProps.add(new PropDef("http.headers", HeaderSet.class));
        genProps.add(new PropDef("http.response.status", Integer.class));
    }

    @Override
    protected void configureFromEntity(ConfigContext ctx, Entity entity) throws EntityStoreException {
        failurePolicyPK = refField(ctx, entity, "connectionFailurePolicy");
    }

    /**
     * The circuit that runs when the connection fails, or ES_NULL_PK.
     */
    public ESPK getFailurePolicyPK() {
        return failurePolicyPK;
    }

    @Override
    public Collection<ESPK> getReferencedCircuitPKs(GlobalProperties gp) {
        // This is always a one-element list, which may hold ES_NULL_PK. Collections.singletonList
        // makes it unmodifiable.
        return Collections.singletonList(failurePolicyPK);
    }

    @Override
    public Class<?> getConfigPanelClass() throws ClassNotFoundException {
        return Class.forName("com.fenlefen.client.manager.filter.net.ConnectionGUIFilter");
    }
}
