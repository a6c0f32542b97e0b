package com.fenlefen.client.manager.filter.cert;

import static org.junit.Assert.assertArrayEquals;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyPairGenerator;
import java.security.PrivateKey;
import java.util.Base64;

import org.junit.Test;

public class CertificateEditorDialogTest {

    private static byte[] pem(PrivateKey key) {
        String body = Base64.getMimeEncoder(64, "\n".getBytes(StandardCharsets.US_ASCII)).encodeToString(key.getEncoded());
        return ("-----BEGIN PRIVATE KEY-----\n" + body + "\n-----END PRIVATE KEY-----\n").getBytes(StandardCharsets.US_ASCII);
    }

    @Test
    public void decodesPkcs8KeysOfEachAlgorithmFromPemOrDer() throws Exception {
        for (String algorithm : new String[] { "RSA", "EC" }) {
            PrivateKey key = KeyPairGenerator.getInstance(algorithm).generateKeyPair().getPrivate();
            assertArrayEquals(key.getEncoded(), CertificateEditorDialog.decodePrivateKey(key.getEncoded()).getEncoded());
            byte[] der = CertificateEditorDialog.pemToDer(pem(key));
            assertArrayEquals(key.getEncoded(), CertificateEditorDialog.decodePrivateKey(der).getEncoded());
        }
    }

    @Test(expected = GeneralSecurityException.class)
    public void rejectsBytesThatAreNoKey() throws Exception {
        CertificateEditorDialog.decodePrivateKey(new byte[] { 1, 2, 3 });
    }
}
