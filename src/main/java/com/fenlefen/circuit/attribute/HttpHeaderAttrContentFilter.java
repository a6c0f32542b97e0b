/*
 * Requires http.headers, typed Object rather than HeaderSet, so any header value satisfies it. The
 * panel class is found by name.
 */
package com.fenlefen.circuit.attribute;

import com.fenlefen.circuit.Filter;
import com.fenlefen.common.util.PropDef;

/**
 * Checks the values of HTTP headers against regular expressions.
 */
public class HttpHeaderAttrContentFilter extends Filter {
    @Override
    protected void setDefaultPropertyDefs() {
        reqProps.add(new PropDef("http.headers", Object.class));
    }

    @Override
    public Class<?> getConfigPanelClass() throws ClassNotFoundException {
        return Class.forName("com.fenlefen.client.manager.filter.attribute.HttpHeaderAttrContentGUIFilter");
    }
}
