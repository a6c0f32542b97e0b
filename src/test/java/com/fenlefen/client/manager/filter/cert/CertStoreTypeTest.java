package com.fenlefen.client.manager.filter.cert;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.fenlefen.client.manager.filter.FilterPageHarness;
import com.fenlefen.common.tree.CertTreeNode;
import com.fenlefen.es.ESPK;
import com.fenlefen.es.Entity;
import com.fenlefen.security.cert.PersonalInfo;

import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;

import org.junit.Rule;
import org.junit.Test;

public class CertStoreTypeTest {
    @Rule
    public final FilterPageHarness h = new FilterPageHarness();

    @Test
    public void storedCertificateHasAStoreTypeAndIsSortedIntoItsTree() throws Exception {
        PersonalInfo info = new PersonalInfo();
        info.certificate = (X509Certificate) CertificateFactory.getInstance("X.509").generateCertificate(getClass().getResourceAsStream("cn.pem"));
        Entity e = new Entity(h.es.getTypeForName("Certificate"));
        e.setStringField("dname", "host.example.net");
        e.setBinaryValue("content", info.certificate.getEncoded());
        ESPK certificates = h.es.listChildren(h.es.getRootPK(), h.es.getTypeForName("Certificates")).iterator().next();
        Entity stored = h.es.getEntity(h.es.addEntity(certificates, e));
        assertEquals("LOCAL", stored.getStringValue("storeType"));
        assertFalse(new CertTreeNode(info, stored.getPK(), null, stored).isKey());
    }
}
