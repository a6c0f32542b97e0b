package com.fenlefen.circuit.icap;

import com.fenlefen.circuit.Filter;
import com.fenlefen.common.util.PropDef;
import com.fenlefen.mime.Body;

/**
 * Sends the message to the configured ICAP server and takes its answer.
 */
public class IcapFilter extends Filter {
    @Override
    protected void setDefaultPropertyDefs() {
        // The body is both required and generated: it goes to the ICAP server, and the answer may
        // replace it.
        reqProps.add(new PropDef("content.body", Body.class));
        genProps.add(new PropDef("content.body", Body.class));
    }

    @Override
    public Class<?> getConfigPanelClass() throws ClassNotFoundException {
        return Class.forName("com.fenlefen.client.manager.filter.icap.IcapGUIFilter");
    }
}
