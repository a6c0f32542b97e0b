package com.fenlefen.circuit.attribute;

import com.fenlefen.circuit.Filter;
import com.fenlefen.common.util.PropDef;

/**
 * Takes the WS-Security header block of an actor out of the message.
 */
public class ExtractWssHeaderBlockFilter extends Filter {
    @Override
    protected void setDefaultPropertyDefs() {
        // The body is always required. This filter declares no generated property.
        reqProps.add(new PropDef("content.body", Object.class));
    }

    @Override
    public Class<?> getConfigPanelClass() throws ClassNotFoundException {
        return Class.forName("com.fenlefen.client.manager.filter.attribute.ExtractWssHeaderBlockGUIFilter");
    }
}
