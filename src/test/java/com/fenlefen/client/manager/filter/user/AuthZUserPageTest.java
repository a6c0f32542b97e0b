/*
 * Adds a user to the first user store found, then checks that the authorization page stores both
 * the message attribute typed into its combo and a reference to that user.
 */
package com.fenlefen.client.manager.filter.user;

import static org.junit.Assert.assertEquals;

import com.fenlefen.client.manager.filter.FilterPageHarness;
import com.fenlefen.client.manager.wizard.FenlefenPage;
import com.fenlefen.es.Entity;
import com.fenlefen.es.EntityStoreDelegate;
import com.fenlefen.es.Value;

import org.eclipse.swt.widgets.Combo;
import org.junit.Rule;
import org.junit.Test;

public class AuthZUserPageTest {
    @Rule
    public final FilterPageHarness h = new FilterPageHarness();

    @Test
    public void userAttributeAndAllowedUserAreStored() throws Exception {
        // Takes the first UserStore descendant; the store must already hold one, or next throws.
        Entity store = h.es.getEntity(EntityStoreDelegate.getDescendantPKs(h.es, h.es.getRootPK(), "UserStore").iterator().next());
        Entity user = EntityStoreDelegate.createDefaultedEntity(h.es, "User");
        user.setStringField("name", "alice");
        // Re-read by the key addEntity returns, so the user's key is available for the page
        // reference.
        user = h.es.getEntity(h.es.addEntity(store.getPK(), user));
        FenlefenPage page = h.configure("AuthZUserFilter", AuthZUserGUIFilter.class).get(0);
        ((Combo) page.getAttribute("userAttribute").getControl()).setText("authentication.subject.id");
        // The users reference is given the one user key, and the stored value is then compared
        // with it.
        page.getAttribute("users").initialize(new Value(user.getPK()));
        Entity stored = h.finish();
        // The messages are the failure text, so a failed finish shows its reason.
        assertEquals(h.messages.toString(), "authentication.subject.id", stored.getStringValue("userAttribute"));
        assertEquals(user.getPK(), stored.getReferenceValue("users"));
    }
}
