/*
 * Declares that the filter needs the message body and names the client panel class that configures
 * it.
 */
package com.fenlefen.circuit.schema;

import com.fenlefen.circuit.Filter;
import com.fenlefen.common.util.PropDef;
import com.fenlefen.mime.Body;

/**
 * Validates the XML body against the configured XML schema.
 */
public class SchemaValidationFilter extends Filter {
    @Override
    protected void setDefaultPropertyDefs() {
        // Lists content.body, typed as Body, among the attributes the filter requires.
        reqProps.add(new PropDef("content.body", Body.class));
    }

    @Override
    public Class<?> getConfigPanelClass() throws ClassNotFoundException {
        // The class is loaded by name, so a missing class shows up only when this runs, as
        // ClassNotFoundException.
        return Class.forName("com.fenlefen.client.manager.filter.schema.SchemaValidationGUIFilter");
    }
}
