/*
 * Declares the response status as this filter's only generated property, and names its
 * configuration panel class, loaded through Class.forName.
 */
package com.fenlefen.circuit.net;

import com.fenlefen.circuit.Filter;
import com.fenlefen.common.util.PropDef;

/**
 * Answers with a redirection to the configured URL.
 */
public class RedirectFilter extends Filter {
    @Override
    protected void setDefaultPropertyDefs() {
        // Typed as Integer here; RedirectToAuthzServerFilter declares the same name with String.
        genProps.add(new PropDef("http.response.status", Integer.class));
    }

    @Override
    public Class<?> getConfigPanelClass() throws ClassNotFoundException {
        return Class.forName("com.fenlefen.client.manager.filter.net.RedirectGUIFilter");
    }
}
