package com.fenlefen.client.manager.filter.tivoli;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.fenlefen.client.manager.filter.FilterPageFixture;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class TivoliAttributeExtractPageTest {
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
    public void storesTheUserAttribute() throws Exception {
        fx.configure("TivoliAttributeExtractFilter", TivoliAttributeExtractGUIFilter.class);
        fx.setText("userIdentityAttribName", "user.dn");
        assertTrue(fx.messages.toString(), fx.finished());
        assertEquals("user.dn", fx.entity.getStringValue("userIdentityAttribName"));
    }
}
