package com.fenlefen.circuit.contentfiltering;

import com.fenlefen.circuit.Filter;
import com.fenlefen.common.util.PropDef;

/**
 * Passes when the HTTP status of the response is in the configured range or equals the configured code.
 */
public class HTTPResponseStatusFilter extends Filter {
    @Override
    protected void setDefaultPropertyDefs() {
        // The status is listed as an Integer under a fixed name. Changing the type here changes
        // what the entry declares.
        reqProps.add(new PropDef("http.response.status", Integer.class));
    }

    @Override
    public Class<?> getConfigPanelClass() throws ClassNotFoundException {
        return Class.forName("com.fenlefen.client.manager.filter.contentfiltering.HTTPResponseStatusGUIFilter");
    }
}
