package com.fenlefen.client.manager.filter.pgp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.fenlefen.client.manager.filter.FilterPageFixture;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class PGPPagesTest {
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
    public void encryptStoresTheKeyAttributeChoice() throws Exception {
        fx.configure("PGPEncryptFilter", EncryptGUIFilter.class);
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
        assertFalse(fx.attribute("publicKeyLocation").getControl().isEnabled());
        assertFalse(fx.finished());
        assertTrue(fx.messages.toString(), fx.messages.get(0).endsWith("PGP error pick option"));
    }
}
