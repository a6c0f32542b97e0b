package com.fenlefen.circuit.contentfiltering;

import com.fenlefen.circuit.Filter;
import com.fenlefen.common.util.PropDef;
import com.fenlefen.mime.Body;

/**
 * Checks that the WS-Security header of the message follows the configured layout.
 */
public class WsSecurityPolicyLayoutFilter extends Filter {
    @Override
    protected void setDefaultPropertyDefs() {
        // Only reqProps gets content.body here; nothing is added to genProps.
        reqProps.add(new PropDef("content.body", Body.class));
    }

    @Override
    public Class<?> getConfigPanelClass() throws ClassNotFoundException {
        return Class.forName("com.fenlefen.client.manager.filter.contentfiltering.WsSecurityPolicyLayoutGUIFilter");
    }
}
