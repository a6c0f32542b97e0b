/*
 * Declares that the filter needs the message body from an earlier filter and names its settings
 * panel; subclasses replace only the panel and keep this requirement.
 */
package com.fenlefen.circuit.websvc;

import com.fenlefen.circuit.Filter;
import com.fenlefen.common.util.PropDef;
import com.fenlefen.mime.Body;

/**
 * Calls a signature web service with the message body.
 */
public class WebServiceFilter extends Filter {
    @Override
    protected void setDefaultPropertyDefs() {
        reqProps.add(new PropDef("content.body", Body.class));
    }

    @Override
    public Class<?> getConfigPanelClass() throws ClassNotFoundException {
        return Class.forName("com.fenlefen.client.manager.filter.websvc.WebServiceGUIFilter");
    }
}
