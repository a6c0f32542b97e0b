package com.fenlefen.client.manager.filter.cert.ocsp;

import com.fenlefen.client.manager.filter.DefaultGUIFilter;
import com.fenlefen.client.manager.filter.FilterPageHarness;
import com.fenlefen.es.Entity;
import com.fenlefen.es.EntityStore;
import com.fenlefen.es.EntityStoreDelegate;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;


import org.junit.Rule;
import org.junit.Test;

public class OCSPFilterPageTest {
    @Rule
    public final FilterPageHarness fx = new FilterPageHarness();

    @Test
    public void storesTheResponderAndValidity() throws Exception {
        fx.configure("OCSPFilter", OCSPGUIFilter.class);
        fx.setText("specifiedURL", "http://localhost:2560/ocsp");
        fx.choose("validUntilExpiration", "0");
        fx.setText("validUntil", "12");
        assertTrue(fx.messages.toString(), fx.finished());
        assertEquals("direct", fx.entity.getStringValue("routingMode"));
        assertEquals("http://localhost:2560/ocsp", fx.entity.getStringValue("specifiedURL"));
        assertEquals("0", fx.entity.getStringValue("validUntilExpiration"));
        assertEquals("12", fx.entity.getStringValue("validUntil"));
    }

    @Test
    public void aLimitedValidityNeedsItsLength() throws Exception {
        fx.configure("OCSPFilter", OCSPGUIFilter.class);
        fx.choose("validUntilExpiration", "0");
        assertTrue(fx.attribute("validUntil").getControl().isEnabled());
        assertFalse(fx.finished());
        assertTrue(fx.messages.toString(), fx.messages.get(0).contains("how long the response is valid"));
        fx.choose("validUntilExpiration", "1");
        assertFalse(fx.attribute("validUntil").getControl().isEnabled());
    }

    @Test
    public void aResponsePolicyThatCallsThisFilterOnItsFailurePathIsRefused() throws Exception {
        DefaultGUIFilter check = fx.addFilter("OCSPFilter", "Check");
        Entity own = fx.es.getEntity(check.getEntity().getParentPK());
        own.setReferenceField("start", check.getEntity().getPK());
        fx.es.updateEntity(own);
        // the response policy: a first filter whose failure path calls the policy of the check
        Entity call = fx.add("CircuitDelegateFilter", "Call the check");
        call.setReferenceField("circuitPK", fx.es.asSoftRef(own.getPK()));
        fx.es.updateEntity(call);
        Entity first = EntityStoreDelegate.createDefaultedEntity(fx.es, "TrueFilter");
        first.setStringField("name", "First");
        first.setReferenceField("successNode", EntityStore.ES_NULL_PK);
        first.setReferenceField("failureNode", call.getPK());
        first = fx.es.getEntity(fx.es.addEntity(call.getParentPK(), first));
        Entity response = fx.es.getEntity(call.getParentPK());
        response.setReferenceField("start", first.getPK());
        fx.es.updateEntity(response);
        Entity e = fx.es.getEntity(check.getEntity().getPK());
        e.setReferenceField("postRoutingCircuit", response.getPK());
        fx.es.updateEntity(e);

        fx.configure(check);
        assertFalse(fx.finished());
        assertTrue(fx.messages.toString(), fx.messages.get(0).contains("would call this filter again"));
    }
}
