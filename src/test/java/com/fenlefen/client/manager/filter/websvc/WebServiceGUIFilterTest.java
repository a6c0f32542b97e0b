package com.fenlefen.client.manager.filter.websvc;

import static org.junit.Assert.assertEquals;

import com.fenlefen.client.manager.filter.FilterPageHarness;
import com.fenlefen.client.manager.wizard.FenlefenPage;
import com.fenlefen.es.Entity;

import org.junit.Rule;
import org.junit.Test;

public class WebServiceGUIFilterTest {
    @Rule
    public final FilterPageHarness s = new FilterPageHarness();

    @Test
    public void webServicePagesRenameTheFilter() throws Exception {
        FenlefenPage page = s.configure(s.addFilter("StsWebServiceFilter", "STS")).get(0);
        s.setText(page, "name", "Token service");
        assertEquals("Token service", s.finish().getStringValue("name"));
    }
}
