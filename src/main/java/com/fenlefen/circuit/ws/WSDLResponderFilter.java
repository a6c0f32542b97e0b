package com.fenlefen.circuit.ws;

import com.fenlefen.circuit.Filter;
import com.fenlefen.common.util.PropDef;

import java.net.URI;

/**
 * Answers a request for the WSDL of the web service set by the web service context.
 */
public class WSDLResponderFilter extends Filter {
    @Override
    protected void setDefaultPropertyDefs() {
        // Both must be available before this filter, or circuit coverage reports them as
        // unresolved.
        reqProps.add(new PropDef("webservice.context", Object.class));
        reqProps.add(new PropDef("http.request.uri", URI.class));
    }

    @Override
    public Class<?> getConfigPanelClass() throws ClassNotFoundException {
        return Class.forName("com.fenlefen.client.manager.filter.ws.WSDLResponderGUIFilter");
    }
}
