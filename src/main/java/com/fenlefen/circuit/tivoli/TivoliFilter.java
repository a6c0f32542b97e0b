package com.fenlefen.circuit.tivoli;

import com.fenlefen.circuit.Filter;
import com.fenlefen.common.util.PropDef;

/**
 * Asks a Tivoli access manager whether the user holds the permissions on the object space.
 */
public class TivoliFilter extends Filter {
    @Override
    protected void setDefaultPropertyDefs() {
        // The subject id must be present as a String.
        reqProps.add(new PropDef("authentication.subject.id", String.class));
    }

    @Override
    public Class<?> getConfigPanelClass() throws ClassNotFoundException {
        return Class.forName("com.fenlefen.client.manager.filter.tivoli.TivoliGUIFilter");
    }
}
