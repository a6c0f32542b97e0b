/*
 * Reads the message body and generates an attribute lookup list typed only as Object, then gives
 * the class name of its configuration panel.
 */
package com.fenlefen.circuit.saml;

import com.fenlefen.circuit.Filter;
import com.fenlefen.common.util.PropDef;
import com.fenlefen.mime.Body;

/**
 * Reads a SAML attribute assertion from the message and keeps its attributes.
 */
public class SamlAttribExtractFilter extends Filter {
    @Override
    protected void setDefaultPropertyDefs() {
        reqProps.add(new PropDef("content.body", Body.class));
        // Same output key as the SAML attribute PDP filter, which requires the subject id instead
        // of the body.
        genProps.add(new PropDef("attribute.lookup.list", Object.class));
    }

    @Override
    public Class<?> getConfigPanelClass() throws ClassNotFoundException {
        return Class.forName("com.fenlefen.client.manager.filter.saml.SamlAttribExtractGUIFilter");
    }
}
