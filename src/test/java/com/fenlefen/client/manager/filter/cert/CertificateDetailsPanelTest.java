package com.fenlefen.client.manager.filter.cert;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.InputStream;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;

import org.junit.Test;

public class CertificateDetailsPanelTest {

    private X509Certificate load(String name) throws Exception {
        try (InputStream in = getClass().getResourceAsStream(name)) {
            return (X509Certificate) CertificateFactory.getInstance("X.509").generateCertificate(in);
        }
    }

    @Test
    public void hostMustMatchAnAlternativeNameWhenThereAreAny() throws Exception {
        X509Certificate cert = load("san.pem"); // DNS:*.example.com, DNS:api.example.org, CN=ignored.example.net
        assertTrue(CertificateDetailsPanel.matchesHost(cert, "api.example.org"));
        assertTrue(CertificateDetailsPanel.matchesHost(cert, "WWW.example.com"));
        assertFalse(CertificateDetailsPanel.matchesHost(cert, "a.b.example.com"));
        assertFalse(CertificateDetailsPanel.matchesHost(cert, "example.com"));
        assertFalse(CertificateDetailsPanel.matchesHost(cert, "ignored.example.net"));
    }

    @Test
    public void commonNameCountsOnlyWithoutAlternativeNames() throws Exception {
        X509Certificate cert = load("cn.pem"); // O=Test, CN=host.example.net
        assertTrue(CertificateDetailsPanel.matchesHost(cert, "host.example.net"));
        assertFalse(CertificateDetailsPanel.matchesHost(cert, "other.example.net"));
    }
}
