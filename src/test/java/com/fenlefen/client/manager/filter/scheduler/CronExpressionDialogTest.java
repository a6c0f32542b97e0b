package com.fenlefen.client.manager.filter.scheduler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.fenlefen.client.manager.attr.TextAttribute;
import com.fenlefen.client.manager.commands.EntityKeyHolder;
import com.fenlefen.client.manager.filter.DialogHarness;
import com.fenlefen.client.manager.filter.FilterPageHarness;
import com.fenlefen.es.ESPK;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class CronExpressionDialogTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private FilterPageHarness h;
    private DialogHarness dh;

    @Before
    public void open() throws Exception {
        h = new FilterPageHarness(tmp.getRoot());
        dh = new DialogHarness();
    }

    @After
    public void close() {
        dh.close();
    }

    @Test
    public void invalidExpressionIsRefusedAndValidOneAdded() throws Exception {
        CronExpressionDialog d = dh.open(new CronExpressionDialog(dh.shell, h.manager, h.es.getTypeForName("CronExpression"),
            new EntityKeyHolder(h.es.getEntity(h.es.getRootPK()))));
        ((TextAttribute) d.getAttribute("name")).setText("Nightly");
        ((TextAttribute) d.getAttribute("expression")).setText("every night");
        List<String> messages = dh.ok(d);
        assertTrue(messages.toString(), messages.get(0).startsWith("WARNING - INVALID INPUT"));
        ((TextAttribute) d.getAttribute("expression")).setText("0 0 2 * * ?");
        assertTrue(dh.ok(d).isEmpty());
        List<ESPK> added = new ArrayList<ESPK>(h.es.findChildren(h.es.getRootPK(), null, h.es.getTypeForName("CronExpression")));
        assertEquals(1, added.size());
        assertEquals("Nightly", h.es.getEntity(added.get(0)).getStringValue("name"));
    }
}
