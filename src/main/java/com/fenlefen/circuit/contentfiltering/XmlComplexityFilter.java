package com.fenlefen.circuit.contentfiltering;

import com.fenlefen.circuit.Filter;
import com.fenlefen.common.util.PropDef;
import com.fenlefen.mime.Body;

/**
 * Rejects XML messages whose node count, attribute count, children or depth exceed the configured limits.
 */
public class XmlComplexityFilter extends Filter {
    @Override
    protected void setDefaultPropertyDefs() {
        // Only reqProps gets content.body here; this class adds nothing to genProps.
        reqProps.add(new PropDef("content.body", Body.class));
    }

    @Override
    public Class<?> getConfigPanelClass() throws ClassNotFoundException {
        return Class.forName("com.fenlefen.client.manager.filter.contentfiltering.XmlComplexityGUIFilter");
    }
}
