/*
 * Counts circuits referenced by MAILHandler entities under SMTP services. It returns the fixed
 * SMTP MAIL property set for any delegate key.
 */
package com.fenlefen.client.circuit.model;

import com.fenlefen.circuit.MessageProperties;
import com.fenlefen.es.ESPK;
import com.fenlefen.es.EntityStore;

import java.util.Set;

public class SMTPMAILTracker extends SMTPTracker {
	public SMTPMAILTracker(EntityStore entityStore, CircuitStore cs) {
		super(entityStore,cs);
	}
    protected String getInterestedType() {
    	return "MAILHandler";
    }
	
    public Set getAvailableProperties(ESPK toDelegate) {
    	return MessageProperties.SMTP_MAIL_PROPS;
    }
}
