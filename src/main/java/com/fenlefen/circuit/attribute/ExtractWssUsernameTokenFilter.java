/*
 * Declares fixed properties only. The body is required, and the subject id and password are both
 * produced as Strings.
 */
package com.fenlefen.circuit.attribute;

import com.fenlefen.circuit.Filter;
import com.fenlefen.common.util.PropDef;

/**
 * Takes the user and password of a WS-Security username token into message attributes.
 */
public class ExtractWssUsernameTokenFilter extends Filter {
    @Override
    protected void setDefaultPropertyDefs() {
        // These are the same two names SMTP_AUTH_PROPS defines, so either source can feed later
        // filters.
        genProps.add(new PropDef("authentication.subject.id", String.class));
        genProps.add(new PropDef("authentication.subject.password", String.class));
        reqProps.add(new PropDef("content.body", Object.class));
    }

    @Override
    public Class<?> getConfigPanelClass() throws ClassNotFoundException {
        return Class.forName("com.fenlefen.client.manager.filter.attribute.ExtractWssUsernameTokenGUIFilter");
    }
}
