/*
 * Declares the message body as required and names the client panel class that configures the scan.
 */
package com.fenlefen.circuit.virus;

import com.fenlefen.circuit.Filter;
import com.fenlefen.common.util.PropDef;
import com.fenlefen.mime.Body;

/**
 * Scans the message body with a clamd daemon.
 */
public class ClamAvFilter extends Filter {
    @Override
    protected void setDefaultPropertyDefs() {
        // Lists content.body, typed as Body, as required for every instance.
        reqProps.add(new PropDef("content.body", Body.class));
    }

    @Override
    public Class<?> getConfigPanelClass() throws ClassNotFoundException {
        return Class.forName("com.fenlefen.client.manager.filter.virus.ClamAvGUIFilter");
    }
}
