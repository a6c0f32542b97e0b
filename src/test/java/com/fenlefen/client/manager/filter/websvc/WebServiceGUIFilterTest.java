/*
 * Tests two web-service filter types. The token-service page stores a new name typed over the one
 * given to addFilter. A service entity switched to delegate routing and looked up as a WSGUIFilter
 * from its circuit still reports available properties for a policy.
 */
package com.fenlefen.client.manager.filter.websvc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.fenlefen.client.manager.filter.FilterPageHarness;
import com.fenlefen.client.manager.filter.ws.WSGUIFilter;
import com.fenlefen.client.manager.wizard.FenlefenPage;
import com.fenlefen.es.Entity;

import org.junit.Rule;
import org.junit.Test;

public class WebServiceGUIFilterTest {
    @Rule
    public final FilterPageHarness s = new FilterPageHarness();

    @Test
    public void webServicePagesRenameTheFilter() throws Exception {
        FenlefenPage page = s.configure(s.addFilter("StsWebServiceFilter", "STS")).get(0);
        s.setText(page, "name", "Token service");
        assertEquals("Token service", s.finish().getStringValue("name"));
    }

    @Test
    public void aServiceWithoutAFrontEndChainOffersPropertiesToItsPolicies() throws Exception {
        // add returns the new filter entity, so it can be edited here and saved with updateEntity.
        Entity service = s.add("WSFilter", "Service");
        service.setStringField("routingMode", "delegate");
        s.es.updateEntity(service);
        // The GUI filter object is found through the circuit store, using the service's parent key
        // and then its own key.
        WSGUIFilter ws = (WSGUIFilter) s.es.getCircuitStore().getCircuit(service.getParentPK()).getFilterForPK(service.getPK());
        // The parent key of a newly added TrueFilter names the policy, and the properties returned
        // for it must be non-null.
        assertNotNull(ws.getAvailableProperties(s.add("TrueFilter", "Routing").getParentPK()));
    }
}
