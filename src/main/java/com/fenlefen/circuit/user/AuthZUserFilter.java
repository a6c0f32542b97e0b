/*
 * Declares each non-empty attribute name listed in the entity's userAttribute field as a required
 * attribute, typed as Object. It also names the client panel class.
 */
package com.fenlefen.circuit.user;

import com.fenlefen.circuit.Filter;
import com.fenlefen.common.util.PropDef;
import com.fenlefen.config.ConfigContext;
import com.fenlefen.es.Entity;
import com.fenlefen.es.EntityStoreException;

/**
 * Authorizes the user when it is one of the configured users or groups.
 */
public class AuthZUserFilter extends Filter {
    @Override
    protected void configureFromEntity(ConfigContext ctx, Entity entity) throws EntityStoreException {
        for (String name : entity.getStringValues("userAttribute")) {
            // Null and empty entries are skipped, so a list of only blanks leaves the required set
            // unchanged.
            if (name != null && name.length() > 0) {
                reqProps.add(new PropDef(name, Object.class));
            }
        }
    }

    @Override
    public Class<?> getConfigPanelClass() throws ClassNotFoundException {
        return Class.forName("com.fenlefen.client.manager.filter.user.AuthZUserGUIFilter");
    }
}
