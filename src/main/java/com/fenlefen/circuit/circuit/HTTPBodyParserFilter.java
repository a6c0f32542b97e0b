package com.fenlefen.circuit.circuit;

import com.fenlefen.circuit.Filter;
import com.fenlefen.common.util.PropDef;
import com.fenlefen.mime.Body;
import com.fenlefen.mime.HeaderSet;

/**
 * Parses the HTTP body of the message, so that later filters find it as content.body.
 */
public class HTTPBodyParserFilter extends Filter {
    @Override
    protected void setDefaultPropertyDefs() {
        // http.content.headers goes into reqProps and content.body into genProps. Later filters
        // look for content.body under this exact name.
        reqProps.add(new PropDef("http.content.headers", HeaderSet.class));
        genProps.add(new PropDef("content.body", Body.class));
    }

    @Override
    public Class<?> getConfigPanelClass() throws ClassNotFoundException {
        return Class.forName("com.fenlefen.client.manager.filter.circuit.HTTPBodyParserGUIFilter");
    }
}
