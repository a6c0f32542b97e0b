/*
 * Requires a List of roles under an attribute name read from the entity's rolesAttribute setting,
 * adds nothing when no name is set, and names its panel class.
 */
package com.fenlefen.circuit.rbac;

import com.fenlefen.circuit.Filter;
import com.fenlefen.common.util.PropDef;
import com.fenlefen.config.ConfigContext;
import com.fenlefen.es.Entity;
import com.fenlefen.es.EntityStoreException;

import java.util.List;

/**
 * Allows the request when the user holds one of the roles the operation requires.
 */
public class RbacFilter extends Filter {
    @Override
    protected void configureFromEntity(ConfigContext ctx, Entity entity) throws EntityStoreException {
        String rolesAttribute = entity.getStringValue("rolesAttribute");
        if (rolesAttribute != null && rolesAttribute.length() > 0) {
            // This is a raw List type, so the declared property does not fix the element class.
            reqProps.add(new PropDef(rolesAttribute, List.class));
        }
    }

    @Override
    public Class<?> getConfigPanelClass() throws ClassNotFoundException {
        return Class.forName("com.fenlefen.client.manager.filter.rbac.RbacGUIFilter");
    }
}
