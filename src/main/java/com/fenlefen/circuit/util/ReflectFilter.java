package com.fenlefen.circuit.util;

import com.fenlefen.circuit.Filter;
import com.fenlefen.common.util.PropDef;
import com.fenlefen.mime.Body;

/**
 * Sends the request back to the client, with the status code of its httpResponseStatus field.
 */
public class ReflectFilter extends Filter {
    @Override
    protected void setDefaultPropertyDefs() {
        // The request body must be present as a Body to be sent back.
        reqProps.add(new PropDef("content.body", Body.class));
    }

    @Override
    public Class<?> getConfigPanelClass() throws ClassNotFoundException {
        return Class.forName("com.fenlefen.client.manager.filter.util.ReflectGUIFilter");
    }
}
