/*
 * Requires the message body and generates the subject id as a String, the key that the SAML insert
 * and PDP filters here require.
 */
package com.fenlefen.circuit.saml;

import com.fenlefen.circuit.Filter;
import com.fenlefen.common.util.PropDef;
import com.fenlefen.mime.Body;

/**
 * Authenticates the message by the SAML authentication assertion it carries.
 */
public class SamlAuthNExtractFilter extends Filter {
    @Override
    protected void setDefaultPropertyDefs() {
        reqProps.add(new PropDef("content.body", Body.class));
        genProps.add(new PropDef("authentication.subject.id", String.class));
    }

    @Override
    public Class<?> getConfigPanelClass() throws ClassNotFoundException {
        return Class.forName("com.fenlefen.client.manager.filter.saml.SamlAuthNExtractGUIFilter");
    }
}
