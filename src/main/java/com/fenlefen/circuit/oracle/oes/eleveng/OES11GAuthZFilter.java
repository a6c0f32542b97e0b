/*
 * Adds a required String property whose name comes from the entity's subjectAttribute setting, not
 * from a fixed key, and names its configuration panel.
 */
package com.fenlefen.circuit.oracle.oes.eleveng;

import com.fenlefen.circuit.Filter;
import com.fenlefen.common.util.PropDef;
import com.fenlefen.config.ConfigContext;
import com.fenlefen.es.Entity;
import com.fenlefen.es.EntityStoreException;

/**
 * Asks an 11g entitlements server whether the action on the resource is allowed.
 */
public class OES11GAuthZFilter extends Filter {
    @Override
    protected void configureFromEntity(ConfigContext ctx, Entity entity) throws EntityStoreException {
        String subjectAttribute = entity.getStringValue("subjectAttribute");
        // A null or zero-length setting adds no required property from this method, while any
        // other value is used as the key exactly as given.
        if (subjectAttribute != null && subjectAttribute.length() > 0) {
            reqProps.add(new PropDef(subjectAttribute, String.class));
        }
    }

    @Override
    public Class<?> getConfigPanelClass() throws ClassNotFoundException {
        return Class.forName("com.fenlefen.client.manager.filter.oracle.oes.eleveng.OES11GAuthZGUIFilter");
    }
}
