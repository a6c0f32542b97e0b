/*
 * Declares the attributes the filter works with. It always generates attribute.lookup.list as a
 * Map, and it requires the user identity attribute named in its entity, typed as String. It also
 * names the client panel class.
 */
package com.fenlefen.circuit.tivoli;

import com.fenlefen.circuit.Filter;
import com.fenlefen.common.util.PropDef;
import com.fenlefen.config.ConfigContext;
import com.fenlefen.es.Entity;
import com.fenlefen.es.EntityStoreException;

import java.util.Map;

/**
 * Reads the attributes Tivoli holds for a user.
 */
public class TivoliAttributeExtractFilter extends Filter {
    @Override
    protected void setDefaultPropertyDefs() {
        // Declared by default, whatever the entity holds.
        genProps.add(new PropDef("attribute.lookup.list", Map.class));
    }

    @Override
    protected void configureFromEntity(ConfigContext ctx, Entity entity) throws EntityStoreException {
        String userIdentityAttribName = entity.getStringValue("userIdentityAttribName");
        // A null or empty userIdentityAttribName adds no requirement, leaving the filter with only
        // its generated attribute.
        if (userIdentityAttribName != null && userIdentityAttribName.length() > 0) {
            reqProps.add(new PropDef(userIdentityAttribName, String.class));
        }
    }

    @Override
    public Class<?> getConfigPanelClass() throws ClassNotFoundException {
        return Class.forName("com.fenlefen.client.manager.filter.tivoli.TivoliAttributeExtractGUIFilter");
    }
}
