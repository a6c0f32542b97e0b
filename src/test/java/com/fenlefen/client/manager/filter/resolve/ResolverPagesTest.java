/*
 * Enters an operation name and namespace on the first page of the method-name filter and checks
 * that both come back unchanged from the stored entity.
 */
package com.fenlefen.client.manager.filter.resolve;

import static org.junit.Assert.assertEquals;

import com.fenlefen.client.manager.attr.TextAttribute;
import com.fenlefen.client.manager.filter.FilterPageHarness;
import com.fenlefen.client.manager.wizard.FenlefenPage;
import com.fenlefen.es.Entity;

import java.util.List;

import org.junit.Rule;
import org.junit.Test;

public class ResolverPagesTest {
    @Rule
    public final FilterPageHarness h = new FilterPageHarness();

    @Test
    public void operationNameEnteredOnThePageIsStoredInTheFilter() throws Exception {
        // configure returns the filter's pages as a list, and both fields are looked up on the
        // first one.
        List<FenlefenPage> pages = h.configure("MethodNameFilter", MethodNameGUIFilter.class);
        ((TextAttribute) pages.get(0).getAttribute("methodName")).setText("getQuote");
        ((TextAttribute) pages.get(0).getAttribute("methodNamespace")).setText("urn:stock");
        // finish returns the saved entity, which is read back for the assertions.
        Entity stored = h.finish();
        assertEquals("getQuote", stored.getStringValue("methodName"));
        assertEquals("urn:stock", stored.getStringValue("methodNamespace"));
    }
}
