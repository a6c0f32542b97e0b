package com.fenlefen.circuit.es;

import com.fenlefen.circuit.Filter;
import com.fenlefen.common.util.PropDef;
import com.fenlefen.mime.Body;

/**
 * Sends the message to the SOAP endpoint of its url field with the Property children as settings.
 */
public class ESSOAPFilter extends Filter {
    @Override
    protected void setDefaultPropertyDefs() {
        // The body is required because the filter sends it to the endpoint.
        reqProps.add(new PropDef("content.body", Body.class));
    }

    @Override
    public Class<?> getConfigPanelClass() throws ClassNotFoundException {
        return Class.forName("com.fenlefen.client.manager.filter.es.ESSOAPGUIFilter");
    }
}
