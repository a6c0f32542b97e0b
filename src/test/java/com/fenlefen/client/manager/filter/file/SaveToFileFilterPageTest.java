package com.fenlefen.client.manager.filter.file;

import static org.junit.Assert.assertEquals;

import com.fenlefen.client.manager.filter.FilterPageSupport;
import com.fenlefen.client.manager.wizard.FenlefenPage;
import com.fenlefen.es.Entity;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class SaveToFileFilterPageTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private FilterPageSupport s;

    @Before
    public void open() throws Exception {
        s = new FilterPageSupport(tmp.getRoot());
    }

    @After
    public void close() {
        s.dispose();
    }

    @Test
    public void saveToFilePageWritesNameAndLimit() throws Exception {
        FenlefenPage page = s.configure(s.addFilter("SaveToFileFilter", "Save")).get(0);
        s.setText(page, "fileName", "${id}.xml");
        s.setText(page, "maxFiles", "20");
        Entity e = s.finish();
        assertEquals("${id}.xml", e.getStringValue("fileName"));
        assertEquals(20, e.getIntegerValue("maxFiles"));
    }
}
