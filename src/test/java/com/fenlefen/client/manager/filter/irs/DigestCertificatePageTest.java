/*
 * Checks that the digest page starts on SHA-256 and stores the algorithm picked from its combo.
 */
package com.fenlefen.client.manager.filter.irs;

import com.fenlefen.client.manager.filter.FilterPageHarness;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;


import org.junit.Rule;
import org.junit.Test;

public class DigestCertificatePageTest {
    @Rule
    public final FilterPageHarness fx = new FilterPageHarness();

    @Test
    public void storesTheDigestAlgorithm() throws Exception {
        fx.configure("DigestCertificateFilter", DigestCertificateGUIFilter.class);
        // The attribute's control is cast to an SWT Combo to read the shown default before any
        // change.
        assertEquals("SHA-256", ((org.eclipse.swt.widgets.Combo) fx.attribute("digestAlgorithm").getControl()).getText());
        fx.select("digestAlgorithm", "SHA-512");
        assertTrue(fx.messages.toString(), fx.finished());
        assertEquals("SHA-512", fx.entity.getStringValue("digestAlgorithm"));
    }
}
