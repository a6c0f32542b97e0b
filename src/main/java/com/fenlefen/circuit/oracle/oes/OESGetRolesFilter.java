/*
 * Needs the authenticated subject id as a String and generates the subject's roles as a raw List,
 * then names its configuration panel.
 */
package com.fenlefen.circuit.oracle.oes;

import com.fenlefen.circuit.Filter;
import com.fenlefen.common.util.PropDef;

import java.util.List;

/**
 * Reads the roles an entitlements server grants the user.
 */
public class OESGetRolesFilter extends Filter {
    @Override
    protected void setDefaultPropertyDefs() {
        reqProps.add(new PropDef("authentication.subject.id", String.class));
        // This is a raw List type, so no element type is declared here.
        genProps.add(new PropDef("authentication.subject.role", List.class));
    }

    @Override
    public Class<?> getConfigPanelClass() throws ClassNotFoundException {
        return Class.forName("com.fenlefen.client.manager.filter.oracle.oes.OESGetRolesGUIFilter");
    }
}
