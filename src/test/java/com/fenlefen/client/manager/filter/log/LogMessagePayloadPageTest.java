/*
 * Checks that the payload log page stores the format text as typed, with its ${...} selectors kept
 * literally rather than expanded.
 */
package com.fenlefen.client.manager.filter.log;

import static org.junit.Assert.assertEquals;

import com.fenlefen.client.manager.filter.FilterPageHarness;
import com.fenlefen.client.manager.wizard.FenlefenPage;
import com.fenlefen.es.Entity;

import org.junit.Rule;
import org.junit.Test;

public class LogMessagePayloadPageTest {
    @Rule
    public final FilterPageHarness s = new FilterPageHarness();

    @Test
    public void payloadPageWritesTheFormat() throws Exception {
        FenlefenPage page = s.configure(s.addFilter("LogMessagePayloadFilter", "Log")).get(0);
        s.setText(page, "format", "${timestamp} ${payload}");
        assertEquals("${timestamp} ${payload}", s.finish().getStringValue("format"));
    }
}
