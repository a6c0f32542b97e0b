/*
 * Declares a single required property, authentication.subject.id, accepting any Object type, and
 * loads its config panel by class name.
 */
package com.fenlefen.circuit.attribute;

import com.fenlefen.circuit.Filter;
import com.fenlefen.common.util.PropDef;

/**
 * Authorizes the user when its attributes meet the configured requirements.
 */
public class AttributeAuthZFilter extends Filter {
    @Override
    protected void setDefaultPropertyDefs() {
        // Typed Object rather than String, so any kind of subject satisfies the requirement.
        reqProps.add(new PropDef("authentication.subject.id", Object.class));
    }

    @Override
    public Class<?> getConfigPanelClass() throws ClassNotFoundException {
        return Class.forName("com.fenlefen.client.manager.filter.attribute.AttributeAuthZGUIFilter");
    }
}
