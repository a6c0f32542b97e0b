/*
 * Requires authentication.subject.id and produces the session id under each non-empty
 * sessionIdAttribute name. The config panel is loaded by name.
 */
package com.fenlefen.circuit.authn;

import com.fenlefen.circuit.Filter;
import com.fenlefen.common.util.PropDef;
import com.fenlefen.config.ConfigContext;
import com.fenlefen.es.Entity;
import com.fenlefen.es.EntityStoreException;

/**
 * Creates a session for the authenticated user.
 */
public class CreateSessionFilter extends Filter {
    @Override
    protected void setDefaultPropertyDefs() {
        // Typed Object, so any subject set by an earlier authentication filter meets this
        // requirement.
        reqProps.add(new PropDef("authentication.subject.id", Object.class));
    }

    @Override
    protected void configureFromEntity(ConfigContext ctx, Entity entity) throws EntityStoreException {
        // Unlike EndSessionFilter, these names are produced, not required.
        for (String name : entity.getStringValues("sessionIdAttribute")) {
            if (name != null && name.length() > 0) {
                genProps.add(new PropDef(name, Object.class));
            }
        }
    }

    @Override
    public Class<?> getConfigPanelClass() throws ClassNotFoundException {
        return Class.forName("com.fenlefen.client.manager.filter.authn.CreateSessionGUIFilter");
    }
}
