package com.fenlefen.circuit.smtp;

import com.fenlefen.circuit.Filter;
import com.fenlefen.common.util.PropDef;

/**
 * Sends the message as an e-mail through an SMTP server.
 */
public class SmtpFilter extends Filter {
    @Override
    protected void setDefaultPropertyDefs() {
        // Declared as Object, so any body type meets this requirement.
        reqProps.add(new PropDef("content.body", Object.class));
    }

    @Override
    public Class<?> getConfigPanelClass() throws ClassNotFoundException {
        return Class.forName("com.fenlefen.client.manager.filter.smtp.SmtpGUIFilter");
    }
}
