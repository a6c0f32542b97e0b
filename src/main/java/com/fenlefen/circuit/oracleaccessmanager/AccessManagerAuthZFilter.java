package com.fenlefen.circuit.oracleaccessmanager;

import com.fenlefen.circuit.Filter;
import com.fenlefen.common.util.PropDef;

/**
 * Asks an Oracle access manager whether the operation on the resource is allowed.
 */
public class AccessManagerAuthZFilter extends Filter {
    @Override
    protected void setDefaultPropertyDefs() {
        // The subject id is the only declared input; no output is declared.
        reqProps.add(new PropDef("authentication.subject.id", String.class));
    }

    @Override
    public Class<?> getConfigPanelClass() throws ClassNotFoundException {
        return Class.forName("com.fenlefen.client.manager.filter.oracleaccessmanager.AccessManagerAuthZGUIFilter");
    }
}
