package com.fenlefen.circuit.virus;

import com.fenlefen.circuit.Filter;
import com.fenlefen.common.util.PropDef;
import com.fenlefen.mime.Body;

/**
 * Scans the message body with the Sophos scan engine and the configured settings.
 */
public class SophosFilter extends Filter {
    @Override
    protected void setDefaultPropertyDefs() {
        // The scan needs the body as a Body; other types do not meet it.
        reqProps.add(new PropDef("content.body", Body.class));
    }

    @Override
    public Class<?> getConfigPanelClass() throws ClassNotFoundException {
        return Class.forName("com.fenlefen.client.manager.filter.virus.SophosGUIFilter");
    }
}
