/*
 * Counts circuits referenced by RCPTHandler entities under SMTP services. It returns the fixed
 * SMTP RCPT property set for any delegate key.
 */
package com.fenlefen.client.circuit.model;

import com.fenlefen.circuit.MessageProperties;
import com.fenlefen.es.ESPK;
import com.fenlefen.es.EntityStore;

import java.util.Set;

public class SMTPRCPTTracker extends SMTPTracker {
	public SMTPRCPTTracker(EntityStore entityStore, CircuitStore cs) {
		super(entityStore,cs);
	}
    protected String getInterestedType() {
    	return "RCPTHandler";
    }
	
    public Set getAvailableProperties(ESPK toDelegate) {
    	return MessageProperties.SMTP_RCPT_PROPS;
    }
}
