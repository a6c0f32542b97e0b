/*
 * Tests the key source part of the verify signature filter page. A stored filter that names a
 * certificate attribute reopens with the certificate-in-message option chosen. After a certificate
 * from the store has been selected, reinitialising the attribute as the location panel does goes
 * back to the certificate in the message and drops the stored certificate.
 */
package com.fenlefen.client.manager.filter.sig;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.fenlefen.client.manager.attr.ScreenAttribute;
import com.fenlefen.client.manager.filter.FilterPageHarness;
import com.fenlefen.client.manager.ui.Util;
import com.fenlefen.es.Entity;

import java.util.Vector;

import org.junit.Rule;
import org.junit.Test;

public class VerifySignatureAttributeTest {
    @Rule
    public final FilterPageHarness h = new FilterPageHarness();

    @Test
    public void aStoredFilterReopensOnTheKeySourceItHolds() throws Exception {
        Entity integrity = h.add("IntegrityVerifySignatureFilter", "Integrity");
        // A non-empty certAttribute is what the reopened attribute should recognise as the
        // certificate-in-message source.
        integrity.setStringField("certAttribute", "msg.cert");
        VerifySignatureAttribute key = new VerifySigWhatMustBeSignedAndPublicKeyAttribute(integrity.getType().getName(),
                h.manager, integrity, h.shell, false);
        key.initialize(integrity);
        assertTrue(key.certInMessageAttr.getSelection());
    }

    @Test
    public void switchingTheSignatureLocationLeavesNoCertificateOfAnUnselectedSource() throws Exception {
        Entity integrity = h.add("IntegrityVerifySignatureFilter", "Integrity");
        VerifySignatureAttribute key = new VerifySigWhatMustBeSignedAndPublicKeyAttribute(integrity.getType().getName(),
                h.manager, integrity, h.shell, false);
        key.initialize(integrity);
        Entity cert = new Entity(h.es.getTypeForName("Certificate"));
        cert.setStringField("dname", "CN=signer");
        // The certificate is stored under the first Certificates container below the root, and its
        // new key becomes the selected certificate.
        key.selectCert.setPK(h.es.addEntity(h.es.listChildren(h.es.getRootPK(), h.es.getTypeForName("Certificates")).iterator().next(), cert));
        key.certFromUserstore.setSelection(true);
        // SWT's setSelection does not send a selection event, so the event is fired by hand for
        // the attribute's listeners to react.
        Util.fireSelectionEvent(key.certFromUserstore);
        key.initialize(new Vector<ScreenAttribute>(), integrity); // as a switch of the location panel does
        assertTrue(key.certInMessage.getSelection());
        assertFalse(key.selectCert.hasValue());
    }
}
