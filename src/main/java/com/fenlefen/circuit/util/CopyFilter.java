/*
 * Reads each CopyAttribute child of the filter's entity. For rows whose location field is "1", it
 * declares the source attribute as required and the target attribute as generated. Rows with any
 * other location add nothing. It also names the client panel class.
 */
package com.fenlefen.circuit.util;

import com.fenlefen.circuit.Filter;
import com.fenlefen.common.util.PropDef;
import com.fenlefen.config.ConfigContext;
import com.fenlefen.es.ESPK;
import com.fenlefen.es.Entity;
import com.fenlefen.es.EntityStore;
import com.fenlefen.es.EntityStoreException;

/**
 * Copies message or user attributes, or fixed values, into message or user attributes: one CopyAttribute child a
 * row.
 */
public class CopyFilter extends Filter {
    @Override
    protected void configureFromEntity(ConfigContext ctx, Entity entity) throws EntityStoreException {
        // Children can be listed only through a store context and a saved entity. Without either,
        // no attributes are declared.
        if (ctx == null || entity.getPK() == null) {
            return;
        }
        EntityStore es = ctx.getStore();
        for (ESPK pk : es.listChildren(entity.getPK(), es.getTypeForName("CopyAttribute"))) {
            Entity row = es.getEntity(pk);
            String from = row.getStringValue("fromAttributeName");
            // A row with fromAttributeLocation "1" and fromAttributeName "x" adds x as required.
            // Any other location, or an empty name, adds nothing.
            if ("1".equals(row.getStringValue("fromAttributeLocation")) && from != null && from.length() > 0) {
                reqProps.add(new PropDef(from, Object.class));
            }
            String to = row.getStringValue("toAttributeName");
            // The target side follows the same rule, using toAttributeLocation and
            // toAttributeName, and declares a generated attribute instead.
            if ("1".equals(row.getStringValue("toAttributeLocation")) && to != null && to.length() > 0) {
                genProps.add(new PropDef(to, Object.class));
            }
        }
    }

    @Override
    public Class<?> getConfigPanelClass() throws ClassNotFoundException {
        return Class.forName("com.fenlefen.client.manager.filter.util.CopyGUIFilter");
    }
}
