/*
 * Tests the OAuth client token page. Before each test, open builds a chain of client profiles, a
 * provider profile and an app profile, each the child of the one before. It then configures the
 * page and points the page's profile reference at the app profile. One test sets a token key and
 * reads both values back. The other clears the key and expects a refusal that names it.
 */
package com.fenlefen.client.manager.filter.oauth2.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.fenlefen.client.manager.attr.ESPKReferenceSummaryAttribute;
import com.fenlefen.client.manager.attr.TextAttribute;
import com.fenlefen.client.manager.filter.FilterPageHarness;
import com.fenlefen.client.manager.wizard.FenlefenPage;
import com.fenlefen.es.ESPK;
import com.fenlefen.es.Entity;
import com.fenlefen.es.EntityStoreDelegate;
import com.fenlefen.es.Value;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;

public class OAuthClientPagesTest {
    @Rule
    public final FilterPageHarness h = new FilterPageHarness();

    private FenlefenPage page;
    /**
     * Key of the innermost OAuthAppProfile, the profile the page references.
     */
    private ESPK profile;

    @Before
    public void open() throws Exception {
        ESPK parent = h.es.getRootPK();
        // Order matters: each entity is added under the key of the one before, so the loop leaves
        // parent at the app profile.
        for (String type : new String[] { "OAuthClientProfiles", "OAuthProviderProfile", "OAuthAppProfile" }) {
            Entity e = EntityStoreDelegate.createDefaultedEntity(h.es, type);
            e.setStringField("name", "Test " + type);
            // Only the app profile gets a client id.
            if (type.equals("OAuthAppProfile")) {
                e.setStringField("clientId", "client1");
            }
            parent = h.es.addEntity(parent, e);
        }
        profile = parent;
        page = h.configure("GetOAuthClientTokenFilter", GetOAuthClientTokenGUIFilter.class).get(0);
        ((ESPKReferenceSummaryAttribute) page.getAttribute("profile")).initialize(new Value(profile));
    }

    @Test
    public void profileAndTokenKeyChosenOnThePageAreStored() throws Exception {
        ((TextAttribute) page.getAttribute("tokenKey")).setText("${user.id}");
        Entity stored = h.finish();
        assertEquals(profile, stored.getReferenceValue("profile"));
        assertEquals("${user.id}", stored.getStringValue("tokenKey"));
    }

    @Test
    public void aProfileWithoutTokenKeyIsRefused() throws Exception {
        ((TextAttribute) page.getAttribute("tokenKey")).setText("");
        assertNull(h.finish());
        // The expected text comes from the page's own localization rather than being hard-coded.
        assertTrue(h.messages.toString(), h.messages.get(0).contains(page.localize("TOKEN_KEY_MUST_BE_SPECIFIED")));
    }
}
