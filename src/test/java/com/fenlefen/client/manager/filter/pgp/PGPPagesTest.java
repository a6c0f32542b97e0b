/*
 * Tests the encrypt and sign filter pages using the harness shortcuts choose, check and setText,
 * then finished and the harness entity. One test stores a key-location choice. One unticks both
 * operations and expects the key-location control to be disabled and finishing to be refused. One
 * adds a key pair holding only a public key under the key-pair container and expects signing with
 * it to be refused.
 */
package com.fenlefen.client.manager.filter.pgp;

import com.fenlefen.client.manager.attr.ESPKReferenceSummaryAttribute;
import com.fenlefen.client.manager.filter.FilterPageHarness;
import com.fenlefen.client.manager.wizard.FenlefenPage;
import com.fenlefen.es.ESPK;
import com.fenlefen.es.Entity;
import com.fenlefen.es.EntityStoreDelegate;
import com.fenlefen.es.Value;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;


import org.junit.Rule;
import org.junit.Test;

public class PGPPagesTest {
    @Rule
    public final FilterPageHarness fx = new FilterPageHarness();

    @Test
    public void encryptStoresTheKeyAttributeChoice() throws Exception {
        fx.configure("PGPEncryptFilter", EncryptGUIFilter.class);
        // Option "2" goes with the publicKeyAttribute set next, and both are expected back as the
        // same strings.
        fx.choose("publicKeyLocation", "2");
        fx.setText("publicKeyAttribute", "pgp.public.key");
        assertTrue(fx.messages.toString(), fx.finished());
        assertEquals("2", fx.entity.getStringValue("publicKeyLocation"));
        assertEquals("pgp.public.key", fx.entity.getStringValue("publicKeyAttribute"));
    }

    @Test
    public void encryptNeedsEncryptionOrSigning() throws Exception {
        fx.configure("PGPEncryptFilter", EncryptGUIFilter.class);
        fx.check("encrypt", false);
        fx.check("sign", false);
        // With neither box ticked, the public-key location control is expected to be disabled
        // before any finish.
        assertFalse(fx.attribute("publicKeyLocation").getControl().isEnabled());
        assertFalse(fx.finished());
        // endsWith allows for text placed before the message itself.
        assertTrue(fx.messages.toString(), fx.messages.get(0).endsWith("Choose to encrypt the message, to sign it, or both."));
    }

    @Test
    public void signWithAKeyPairThatHasNoPrivateKeyIsRefused() throws Exception {
        Entity pair = EntityStoreDelegate.createDefaultedEntity(fx.es, "PGPKeyPair");
        pair.setStringField("alias", "partner");
        // Only alias and public key are filled; the pair gets no private key.
        pair.setStringField("publicKey", "cHVibGlj");
        // The pair goes under the existing key-pair container found by path, and its returned key
        // is kept for the page reference.
        ESPK pk = fx.es.addEntity(EntityStoreDelegate.getEntity(fx.es, "/[PGPKeyPairs]").getPK(), pair);
        FenlefenPage page = fx.configure("PGPSignFilter", SignGUIFilter.class).get(0);
        // Location "0" is chosen before the key pair is set on the page.
        fx.choose("privateKeyLocation", "0");
        ((ESPKReferenceSummaryAttribute) page.getAttribute("keyPair")).initialize(new Value(pk));
        assertFalse(fx.finished());
        assertTrue(fx.messages.toString(), fx.messages.get(0).endsWith("Select a key pair that has a private key."));
    }
}
