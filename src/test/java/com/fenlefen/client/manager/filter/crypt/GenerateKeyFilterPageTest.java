/*
 * Checks that the key generation filter page writes its chosen key type and attribute name into
 * the stored filter entity. The harness rule configures the page, the test edits two fields, then
 * it finishes and reads the entity back.
 */
package com.fenlefen.client.manager.filter.crypt;

import com.fenlefen.client.manager.filter.FilterPageHarness;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;


import org.junit.Rule;
import org.junit.Test;

public class GenerateKeyFilterPageTest {
    @Rule
    public final FilterPageHarness fx = new FilterPageHarness();

    @Test
    public void storesTheKeyTypeAndAttribute() throws Exception {
        fx.configure("GenerateKeyFilter", GenerateKeyGUIFilter.class);
        fx.select("keyType", "RSA Asymmetric Key Pair");
        fx.setText("keyAttribute", "rsa.key");
        assertTrue(fx.messages.toString(), fx.finished());
        // The combo shows the label "RSA Asymmetric Key Pair", but the entity holds "RSAKeyPair",
        // so this checks the mapping from shown label to stored key type.
        assertEquals("RSAKeyPair", fx.entity.getStringValue("keyType"));
        assertEquals("rsa.key", fx.entity.getStringValue("keyAttribute"));
    }
}
