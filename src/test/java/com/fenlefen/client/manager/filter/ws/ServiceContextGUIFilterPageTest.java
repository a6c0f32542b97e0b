/*
 * Checks that the service-context filter page copies the typed service name and client attribute
 * name into the stored filter entity when the wizard finishes, and stores the checked box as the
 * string "1".
 */
package com.fenlefen.client.manager.filter.ws;

import static org.junit.Assert.assertEquals;

import com.fenlefen.client.manager.filter.FilterPageHarness;
import com.fenlefen.client.manager.wizard.FenlefenPage;
import com.fenlefen.es.Entity;

import org.junit.Rule;
import org.junit.Test;

public class ServiceContextGUIFilterPageTest {
    /**
     * JUnit makes a new test instance for each test, so every test gets a fresh harness as its
     * rule.
     */
    @Rule
    public final FilterPageHarness s = new FilterPageHarness();

    @Test
    public void serviceContextPageWritesNameAndMonitoring() throws Exception {
        // The fields below are set on the first page that configure returns for the added filter.
        FenlefenPage page = s.configure(s.addFilter("ServiceContextFilter", "Context")).get(0);
        s.setText(page, "serviceName", "Quotes");
        s.setText(page, "clientAttributeName", "user.name");
        s.check(page, "compositeContext", true);
        Entity e = s.finish();
        assertEquals("Quotes", e.getStringValue("serviceName"));
        assertEquals("user.name", e.getStringValue("clientAttributeName"));
        assertEquals("1", e.getStringValue("compositeContext"));
    }
}
