package com.fenlefen.client.manager.filter.irs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.fenlefen.client.manager.filter.FilterPageFixture;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class DigestCertificatePageTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private FilterPageFixture fx;

    @Before
    public void open() throws Exception {
        fx = new FilterPageFixture(tmp.getRoot());
    }

    @After
    public void close() {
        fx.close();
    }

    @Test
    public void storesTheDigestAlgorithm() throws Exception {
        fx.configure("DigestCertificateFilter", DigestCertificateGUIFilter.class);
        assertEquals("SHA-256", ((org.eclipse.swt.widgets.Combo) fx.attribute("digestAlgorithm").getControl()).getText());
        fx.select("digestAlgorithm", "SHA-512");
        assertTrue(fx.messages.toString(), fx.finished());
        assertEquals("SHA-512", fx.entity.getStringValue("digestAlgorithm"));
    }
}
