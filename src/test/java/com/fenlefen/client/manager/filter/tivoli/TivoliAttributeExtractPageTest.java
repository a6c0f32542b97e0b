/*
 * Enters the user identity attribute name on the attribute-extraction page and checks that
 * finishing succeeds and stores the name unchanged.
 */
package com.fenlefen.client.manager.filter.tivoli;

import com.fenlefen.client.manager.filter.FilterPageHarness;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;


import org.junit.Rule;
import org.junit.Test;

public class TivoliAttributeExtractPageTest {
    @Rule
    public final FilterPageHarness fx = new FilterPageHarness();

    @Test
    public void storesTheUserAttribute() throws Exception {
        fx.configure("TivoliAttributeExtractFilter", TivoliAttributeExtractGUIFilter.class);
        fx.setText("userIdentityAttribName", "user.dn");
        // The messages are shown only when finished returns false.
        assertTrue(fx.messages.toString(), fx.finished());
        assertEquals("user.dn", fx.entity.getStringValue("userIdentityAttribName"));
    }
}
