package com.fenlefen.circuit.xml;

import com.fenlefen.circuit.Filter;
import com.fenlefen.common.util.PropDef;
import com.fenlefen.mime.Body;

/**
 * Locates the XML nodes of the configured XPath expression and keeps them in a message attribute.
 */
public class LocateNodeFilter extends Filter {
    @Override
    protected void setDefaultPropertyDefs() {
        // The XML body must already be available when this filter runs.
        reqProps.add(new PropDef("content.body", Body.class));
    }

    @Override
    public Class<?> getConfigPanelClass() throws ClassNotFoundException {
        return Class.forName("com.fenlefen.client.manager.filter.xml.LocateNodeGUIFilter");
    }
}
