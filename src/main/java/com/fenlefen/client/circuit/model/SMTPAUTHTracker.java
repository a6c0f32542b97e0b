/*
 * Counts circuits referenced by AUTHHandler entities under SMTP services. It returns the fixed
 * SMTP AUTH property set whatever delegate key is given.
 */
package com.fenlefen.client.circuit.model;

import com.fenlefen.circuit.MessageProperties;
import com.fenlefen.es.ESPK;
import com.fenlefen.es.EntityStore;

import java.util.Set;

public class SMTPAUTHTracker extends SMTPTracker {
    public SMTPAUTHTracker(EntityStore entityStore, CircuitStore cs) {
        super(entityStore, cs);
    }

    protected String getInterestedType() {
        return "AUTHHandler";
    }
	
    public Set getAvailableProperties(ESPK toDelegate) {
        return MessageProperties.SMTP_AUTH_PROPS;
    }
}
