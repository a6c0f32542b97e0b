/*
 * Builds its required input from the entity: the userAttribute value names a String property that
 * must be present, and the panel class is loaded by name.
 */
package com.fenlefen.circuit.passport;

import com.fenlefen.circuit.Filter;
import com.fenlefen.common.util.PropDef;
import com.fenlefen.config.ConfigContext;
import com.fenlefen.es.Entity;
import com.fenlefen.es.EntityStoreException;

/**
 * Asks a PassPort server whether the user may perform the action on the resource.
 */
public class PassPortAuthZFilter extends Filter {
    @Override
    protected void configureFromEntity(ConfigContext ctx, Entity entity) throws EntityStoreException {
        String userAttribute = entity.getStringValue("userAttribute");
        // Skipped when the setting is null or zero-length, which leaves reqProps untouched by this
        // method.
        if (userAttribute != null && userAttribute.length() > 0) {
            reqProps.add(new PropDef(userAttribute, String.class));
        }
    }

    @Override
    public Class<?> getConfigPanelClass() throws ClassNotFoundException {
        return Class.forName("com.fenlefen.client.manager.filter.passport.PassPortAuthZGUIFilter");
    }
}
