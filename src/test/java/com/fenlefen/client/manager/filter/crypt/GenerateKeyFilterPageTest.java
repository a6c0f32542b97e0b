package com.fenlefen.client.manager.filter.crypt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.fenlefen.client.manager.filter.FilterPageFixture;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class GenerateKeyFilterPageTest {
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
    public void storesTheKeyTypeAndAttribute() throws Exception {
        fx.configure("GenerateKeyFilter", GenerateKeyGUIFilter.class);
        fx.select("keyType", "RSA Asymmetric Key Pair");
        fx.setText("keyAttribute", "rsa.key");
        assertTrue(fx.messages.toString(), fx.finished());
        assertEquals("RSAKeyPair", fx.entity.getStringValue("keyType"));
        assertEquals("rsa.key", fx.entity.getStringValue("keyAttribute"));
    }
}
