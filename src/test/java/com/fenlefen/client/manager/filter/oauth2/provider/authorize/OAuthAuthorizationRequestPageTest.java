/*
 * Checks that a new authorization request filter keeps the code store it is pointed at and gets
 * the default cookie settings. The test stores an OAuthStores group holding one
 * OAuthAuthzCodeStore, sets that store on the page and finishes.
 */
package com.fenlefen.client.manager.filter.oauth2.provider.authorize;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.fenlefen.client.manager.attr.ESPKReferenceSummaryAttribute;
import com.fenlefen.client.manager.filter.FilterPageHarness;
import com.fenlefen.client.manager.wizard.FenlefenPage;
import com.fenlefen.es.ESPK;
import com.fenlefen.es.Entity;
import com.fenlefen.es.EntityStoreDelegate;
import com.fenlefen.es.Value;

import org.junit.Rule;
import org.junit.Test;

public class OAuthAuthorizationRequestPageTest {
    @Rule
    public final FilterPageHarness h = new FilterPageHarness();

    @Test
    public void newRequestFilterGetsTheCodeStoreAndTheDefaultCookie() throws Exception {
        Entity stores = EntityStoreDelegate.createDefaultedEntity(h.es, "OAuthStores");
        stores.setStringField("name", "OAuth stores");
        Entity store = EntityStoreDelegate.createDefaultedEntity(h.es, "OAuthAuthzCodeStore");
        store.setStringField("name", "Codes");
        // The inner addEntity returns the group's key, under which the code store is added; codes
        // is the store's key.
        ESPK codes = h.es.addEntity(h.es.addEntity(h.es.getRootPK(), stores), store);
        FenlefenPage page = h.configure("OAuthAuthorizationRequestFilter", OAuthAuthorizationRequestGUIFilter.class).get(0);
        ((ESPKReferenceSummaryAttribute) page.getAttribute("authzCodeStore")).initialize(new Value(codes));
        Entity stored = h.finish();
        assertEquals(h.messages.toString(), codes, stored.getReferenceValue("authzCodeStore"));
        // The cookie name and HttpOnly flag were never set on the page, so these are the defaults
        // written on finish.
        assertEquals("VIDTXN", stored.getStringValue("cookieName"));
        assertTrue(stored.getBooleanValue("cookieHttpOnly"));
    }
}
