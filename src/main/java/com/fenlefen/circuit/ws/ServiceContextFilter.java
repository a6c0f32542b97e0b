package com.fenlefen.circuit.ws;

import com.fenlefen.circuit.Filter;
import com.fenlefen.common.util.PropDef;

/**
 * Names the service the message is for (field serviceName) and sets what is monitored for it.
 */
public class ServiceContextFilter extends Filter {
    @Override
    protected void setDefaultPropertyDefs() {
        // Declared as generated, so later filters in the circuit see service.name as available.
        genProps.add(new PropDef("service.name", String.class));
    }

    @Override
    public Class<?> getConfigPanelClass() throws ClassNotFoundException {
        return Class.forName("com.fenlefen.client.manager.filter.ws.ServiceContextGUIFilter");
    }
}
