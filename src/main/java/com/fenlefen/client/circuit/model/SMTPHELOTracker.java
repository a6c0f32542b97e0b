/*
 * Counts circuits referenced by HELOHandler entities under SMTP services. It returns the fixed
 * SMTP HELO property set whatever delegate key is given.
 */
package com.fenlefen.client.circuit.model;

import com.fenlefen.circuit.MessageProperties;
import com.fenlefen.es.ESPK;
import com.fenlefen.es.EntityStore;

import java.util.Set;

public class SMTPHELOTracker extends SMTPTracker {
	public SMTPHELOTracker(EntityStore entityStore, CircuitStore cs) {
		super(entityStore,cs);
	}
    protected String getInterestedType() {
        return "HELOHandler";
    }

    public Set getAvailableProperties(ESPK toDelegate) {
        return MessageProperties.SMTP_HELO_PROPS;
    }
}
