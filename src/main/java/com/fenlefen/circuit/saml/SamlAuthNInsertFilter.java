/*
 * Needs the body and the subject id and produces a body, the same property shape as the attribute
 * and authorization insert filters.
 */
package com.fenlefen.circuit.saml;

import com.fenlefen.circuit.Filter;
import com.fenlefen.common.util.PropDef;
import com.fenlefen.mime.Body;

/**
 * Inserts a SAML authentication assertion about the authenticated subject into the message.
 */
public class SamlAuthNInsertFilter extends Filter {
    @Override
    protected void setDefaultPropertyDefs() {
        reqProps.add(new PropDef("content.body", Body.class));
        reqProps.add(new PropDef("authentication.subject.id", String.class));
        // Listed above as an input with the same key and type.
        genProps.add(new PropDef("content.body", Body.class));
    }

    @Override
    public Class<?> getConfigPanelClass() throws ClassNotFoundException {
        return Class.forName("com.fenlefen.client.manager.filter.saml.SamlAuthNInsertGUIFilter");
    }
}
