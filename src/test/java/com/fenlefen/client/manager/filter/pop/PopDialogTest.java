/*
 * Opens the mail-polling client dialog on the first network service found in the store, fills each
 * field the test sets, and selects an SSL connection without credentials. It then presses OK
 * through the harness and expects a single authentication error. A policy is created under the
 * root first, because the dialog's filterCircuit field is given an existing key.
 */
package com.fenlefen.client.manager.filter.pop;

import static org.junit.Assert.assertEquals;

import com.fenlefen.client.manager.attr.ComboAttribute;
import com.fenlefen.client.manager.attr.TextAttribute;
import com.fenlefen.client.manager.filter.FilterPageHarness;
import com.fenlefen.es.Entity;
import com.fenlefen.es.EntityStoreDelegate;
import com.fenlefen.es.Value;

import org.junit.Rule;
import org.junit.Test;

public class PopDialogTest {
    @Rule
    public final FilterPageHarness h = new FilterPageHarness();

    @Test
    public void encryptedConnectionNeedsCredentials() throws Exception {
        // Takes whichever NetService descendant comes first; the store must already hold one, or
        // next throws.
        Entity service = h.es.getEntity(EntityStoreDelegate.getDescendantPKs(h.es, h.es.getRootPK(), "NetService").iterator().next());
        Entity policy = EntityStoreDelegate.createDefaultedEntity(h.es, "FilterCircuit");
        policy.setStringField("name", "Mail in");
        // Re-reading by the key addEntity returns gives the stored entity, whose key the dialog
        // field then uses.
        policy = h.es.getEntity(h.es.addEntity(h.es.getRootPK(), policy));
        PopDialog d = h.open(new PopDialog(h.shell, h.manager, h.es.getTypeForName("PopClient"), service.getPK()));
        ((TextAttribute) d.getAttribute("name")).setText("Inbox");
        ((TextAttribute) d.getAttribute("popServer")).setText("localhost");
        ((TextAttribute) d.getAttribute("popPort")).setText("995");
        ((TextAttribute) d.getAttribute("pollInterval")).setText("60000");
        d.getAttribute("filterCircuit").initialize(new Value(policy.getPK()));
        ((ComboAttribute) d.getAttribute("connectionType")).select("SSL");
        // ok returns the list of messages, whose toString must equal a single bracketed Error
        // entry with the authentication error text.
        assertEquals("[Error: " + d.___2("POP_CLIENT_AUTHENTICATION_ERROR") + "]", h.ok(d).toString());
    }
}
