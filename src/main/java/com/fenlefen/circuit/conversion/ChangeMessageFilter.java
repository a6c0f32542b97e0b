/*
 * Declares content.body as Body in genProps only, with nothing in reqProps, and names its settings
 * panel class.
 */
package com.fenlefen.circuit.conversion;

import com.fenlefen.circuit.Filter;
import com.fenlefen.common.util.PropDef;
import com.fenlefen.mime.Body;

/**
 * Replaces the message body with the configured content.
 */
public class ChangeMessageFilter extends Filter {
    @Override
    protected void setDefaultPropertyDefs() {
        // The body is only an output; the filter lists no body input.
        genProps.add(new PropDef("content.body", Body.class));
    }

    @Override
    public Class<?> getConfigPanelClass() throws ClassNotFoundException {
        return Class.forName("com.fenlefen.client.manager.filter.conversion.ChangeMessageGUIFilter");
    }
}
