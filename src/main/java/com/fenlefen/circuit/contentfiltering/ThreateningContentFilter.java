package com.fenlefen.circuit.contentfiltering;

import com.fenlefen.circuit.Filter;
import com.fenlefen.common.util.PropDef;
import com.fenlefen.mime.Body;

/**
 * Scans the message parts of the configured content types for the configured threat patterns.
 */
public class ThreateningContentFilter extends Filter {
    @Override
    protected void setDefaultPropertyDefs() {
        // Only reqProps gets content.body here; nothing is added to genProps.
        reqProps.add(new PropDef("content.body", Body.class));
    }

    @Override
    public Class<?> getConfigPanelClass() throws ClassNotFoundException {
        return Class.forName("com.fenlefen.client.manager.filter.contentfiltering.ThreateningContentGUIFilter");
    }
}
