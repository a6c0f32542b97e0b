package com.fenlefen.client.manager.filter.sig;

import static org.junit.Assert.assertTrue;

import com.fenlefen.client.manager.filter.FilterPageHarness;
import com.fenlefen.es.Entity;

import org.junit.Rule;
import org.junit.Test;

public class VerifySignatureAttributeTest {
    @Rule
    public final FilterPageHarness h = new FilterPageHarness();

    @Test
    public void aStoredFilterReopensOnTheKeySourceItHolds() throws Exception {
        Entity integrity = h.add("IntegrityVerifySignatureFilter", "Integrity");
        integrity.setStringField("certAttribute", "msg.cert");
        // The attribute is built directly on the stored entity, not through a wizard. With
        // certAttribute set, initialize must select the in-message certificate button.
        VerifySignatureAttribute key = new VerifySigWhatMustBeSignedAndPublicKeyAttribute(integrity.getType().getName(),
                h.manager, integrity, h.shell, false);
        key.initialize(integrity);
        assertTrue(key.certInMessageAttr.getSelection());
    }
}
