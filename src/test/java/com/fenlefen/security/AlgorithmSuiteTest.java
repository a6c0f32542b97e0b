/*
 * Checks the built-in table of WS-SecurityPolicy algorithm suites: how many there are, lookup by
 * abbreviation, and algorithm names in short form (argument true) or URI form (argument false).
 */
package com.fenlefen.security;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.Collections;

import org.junit.Test;

public class AlgorithmSuiteTest {

    @Test
    public void tableOfWSSecurityPolicySuites() {
        // Sixteen abbreviations are expected, so adding or removing a suite changes this count.
        assertEquals(16, Collections.list(AlgorithmSuite.getAllAlgorithmSuiteAbbreviation()).size());

        AlgorithmSuite s = AlgorithmSuite.getAlgorithSuite("Basic128Sha256Rsa15");
        assertEquals("Sha256", s.getDigest(true));
        assertEquals("http://www.w3.org/2001/04/xmlenc#sha256", s.getDigest(false));
        assertEquals("http://www.w3.org/2001/04/xmlenc#aes128-cbc", s.getEncryption(false));
        assertEquals("KwAes128", s.getSymmetricKeyWrap(true));
        assertEquals("http://www.w3.org/2001/04/xmlenc#rsa-1_5", s.getAsymmetricKeyWrap(false));
        // The 128 in the suite name matches its minimum symmetric key length.
        assertEquals(128, s.getMinimumSymmetricKeyLength());

        AlgorithmSuite t = AlgorithmSuite.getAlgorithSuite("TripleDes");
        assertEquals("http://www.w3.org/2001/04/xmlenc#kw-tripledes", t.getSymmetricKeyWrap(false));
        assertEquals("http://www.w3.org/2001/04/xmlenc#rsa-oaep-mgf1p", t.getAsymmetricKeyWrap(false));
        // TripleDes requires keys of at least 192 bits.
        assertEquals(192, t.getMinimumSymmetricKeyLength());
        // An abbreviation not in the table gives null.
        assertNull(AlgorithmSuite.getAlgorithSuite("Basic512"));
    }
}
