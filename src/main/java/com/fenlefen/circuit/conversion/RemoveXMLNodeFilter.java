/*
 * Lists content.body, typed Body, in reqProps and genProps and names the panel class that edits
 * its settings.
 */
package com.fenlefen.circuit.conversion;

import com.fenlefen.circuit.Filter;
import com.fenlefen.common.util.PropDef;
import com.fenlefen.mime.Body;

/**
 * Removes the XML nodes the configured XPath expression finds.
 */
public class RemoveXMLNodeFilter extends Filter {
    @Override
    protected void setDefaultPropertyDefs() {
        // The same name is on both lists, so the body without the removed nodes keeps the
        // content.body name.
        reqProps.add(new PropDef("content.body", Body.class));
        genProps.add(new PropDef("content.body", Body.class));
    }

    @Override
    public Class<?> getConfigPanelClass() throws ClassNotFoundException {
        return Class.forName("com.fenlefen.client.manager.filter.conversion.RemoveXMLNodeGUIFilter");
    }
}
