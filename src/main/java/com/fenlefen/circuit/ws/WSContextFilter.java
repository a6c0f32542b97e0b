package com.fenlefen.circuit.ws;

import com.fenlefen.circuit.Filter;
import com.fenlefen.common.util.PropDef;

/**
 * Sets the web service (field webService) the message is for, with the monitoring settings of a service context.
 */
public class WSContextFilter extends Filter {
    @Override
    protected void setDefaultPropertyDefs() {
        // Both are generated, so later filters such as WSDLResponderFilter find webservice.context
        // available.
        genProps.add(new PropDef("service.name", String.class));
        genProps.add(new PropDef("webservice.context", Object.class));
    }

    @Override
    public Class<?> getConfigPanelClass() throws ClassNotFoundException {
        return Class.forName("com.fenlefen.client.manager.filter.ws.WSContextGUIFilter");
    }
}
