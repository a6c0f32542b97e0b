/*
 * Produces one Object property for each non-empty value of the entity's username setting. The
 * panel is loaded by name.
 */
package com.fenlefen.circuit.authn;

import com.fenlefen.circuit.Filter;
import com.fenlefen.common.util.PropDef;
import com.fenlefen.config.ConfigContext;
import com.fenlefen.es.Entity;
import com.fenlefen.es.EntityStoreException;

/**
 * Sets the user, password and attributes of the user context.
 */
public class UserContextFilter extends Filter {
    @Override
    protected void configureFromEntity(ConfigContext ctx, Entity entity) throws EntityStoreException {
        // For example, values "user" and "" add only user as a produced property, and a null value
        // is skipped.
        for (String name : entity.getStringValues("username")) {
            if (name != null && name.length() > 0) {
                genProps.add(new PropDef(name, Object.class));
            }
        }
    }

    @Override
    public Class<?> getConfigPanelClass() throws ClassNotFoundException {
        return Class.forName("com.fenlefen.client.manager.filter.authn.UserContextGUIFilter");
    }
}
