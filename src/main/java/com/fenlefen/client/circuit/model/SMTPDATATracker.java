/*
 * Counts circuits referenced by DATAHandler entities under SMTP services. It returns the fixed
 * SMTP DATA property set for any delegate key.
 */
package com.fenlefen.client.circuit.model;

import com.fenlefen.circuit.MessageProperties;
import com.fenlefen.es.ESPK;
import com.fenlefen.es.EntityStore;

import java.util.Set;

public class SMTPDATATracker extends SMTPTracker {
	public SMTPDATATracker(EntityStore entityStore, CircuitStore cs) {
		super(entityStore,cs);
	}
    protected String getInterestedType() {
    	return "DATAHandler";
    }
	
    public Set getAvailableProperties(ESPK toDelegate) {
    	return MessageProperties.SMTP_DATA_PROPS;
    }
}
