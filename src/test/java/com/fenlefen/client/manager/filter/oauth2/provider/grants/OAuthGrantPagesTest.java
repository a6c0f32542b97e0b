/*
 * Exercises the configuration pages of two OAuth grant filters through a FilterPageHarness rule.
 * It checks that choosing a policy-based option without the referenced policy is refused, and that
 * a complete page is stored. The @Before step builds a token store under a stores container in the
 * harness entity store and keeps its key, so each test can point the page's tokenStore reference
 * at it before finishing. Each test configures a filter, takes its first page, sets attributes and
 * calls finish, expecting null and a recorded message while input is incomplete.
 */
package com.fenlefen.client.manager.filter.oauth2.provider.grants;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.fenlefen.client.manager.attr.ESPKReferenceSummaryAttribute;
import com.fenlefen.client.manager.attr.RadioGroupAttribute;
import com.fenlefen.client.manager.filter.FilterPageHarness;
import com.fenlefen.client.manager.wizard.FenlefenPage;
import com.fenlefen.es.ESPK;
import com.fenlefen.es.Entity;
import com.fenlefen.es.EntityStoreDelegate;
import com.fenlefen.es.Value;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;

public class OAuthGrantPagesTest {
    @Rule
    public final FilterPageHarness h = new FilterPageHarness();

    /**
     * Key of the token store built in open; each test sets it on the page's tokenStore reference
     * before finishing.
     */
    private ESPK tokenStore;

    @Before
    public void open() throws Exception {
        Entity stores = EntityStoreDelegate.createDefaultedEntity(h.es, "OAuthStores");
        stores.setStringField("name", "OAuth stores");
        Entity store = EntityStoreDelegate.createDefaultedEntity(h.es, "OAuthAccessTokenStore");
        store.setStringField("name", "Tokens");
        // addEntity returns the new key, so the container is added under the root first and its
        // key becomes the parent of the store.
        tokenStore = h.es.addEntity(h.es.addEntity(h.es.getRootPK(), stores), store);
    }

    @Test
    public void passwordGrantAuthenticatedByAPolicyNeedsThePolicy() throws Exception {
        FenlefenPage page = h.configure("ResourceOwnerPasswordCredentialsFilter", ResourceOwnerPasswordCredentialsGUIFilter.class).get(0);
        ((ESPKReferenceSummaryAttribute) page.getAttribute("tokenStore")).initialize(new Value(tokenStore));
        ((RadioGroupAttribute) page.getAttribute("authNWith")).setText("CIRCUIT");
        // With CIRCUIT chosen and circuitPK left empty, finish is expected to give null and record
        // the NO_AUTHN_POLICY_SPECIFIED text as the first message.
        assertNull(h.finish());
        assertTrue(h.messages.toString(), h.messages.get(0).contains(page.___2("NO_AUTHN_POLICY_SPECIFIED")));

        // The configured filter's parent key is taken as the policy reference, and the stored
        // value is later compared with it.
        ESPK policy = h.filter.getParentPK();
        ((ESPKReferenceSummaryAttribute) page.getAttribute("circuitPK")).initialize(new Value(policy));
        // A second finish on the same page, now expected to return the stored entity.
        Entity stored = h.finish();
        // The messages string is the failure text, so a refused finish shows its reason.
        assertEquals(h.messages.toString(), "CIRCUIT", stored.getStringValue("authNWith"));
        assertEquals(policy, stored.getReferenceValue("circuitPK"));
        assertEquals(tokenStore, stored.getReferenceValue("tokenStore"));
    }

    @Test
    public void scopesFromAPolicyNeedThePolicy() throws Exception {
        FenlefenPage page = h.configure("ClientCredentialsFilter", ClientCredentialsGUIFilter.class).get(0);
        ((ESPKReferenceSummaryAttribute) page.getAttribute("tokenStore")).initialize(new Value(tokenStore));
        ((RadioGroupAttribute) page.getAttribute("scopeChoice")).setText("Circuit");
        assertNull(h.finish());
        // A Circuit scope choice with no policy reference is expected to be refused with the
        // CIRCUIT_REF_NOT_SET_GENERATESCOPES text.
        assertTrue(h.messages.toString(), h.messages.get(0).contains(page.___2("CIRCUIT_REF_NOT_SET_GENERATESCOPES")));
    }
}
