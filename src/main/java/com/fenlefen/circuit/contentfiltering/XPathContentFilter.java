package com.fenlefen.circuit.contentfiltering;

import com.fenlefen.circuit.Filter;
import com.fenlefen.common.util.PropDef;
import com.fenlefen.mime.Body;

/**
 * Passes when the configured XPath expression finds matching content in the message.
 */
public class XPathContentFilter extends Filter {
    @Override
    protected void setDefaultPropertyDefs() {
        // Only reqProps gets content.body here; nothing is added to genProps.
        reqProps.add(new PropDef("content.body", Body.class));
    }

    @Override
    public Class<?> getConfigPanelClass() throws ClassNotFoundException {
        return Class.forName("com.fenlefen.client.manager.filter.contentfiltering.XPathContentGUIFilter");
    }
}
