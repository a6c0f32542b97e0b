package com.fenlefen.client.manager.filter.scheduler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.fenlefen.client.manager.attr.TextAttribute;
import com.fenlefen.client.manager.commands.EntityKeyHolder;
import com.fenlefen.client.manager.filter.FilterPageHarness;
import com.fenlefen.client.manager.ui.CronBuilderDialog;
import com.fenlefen.es.ESPK;

import java.util.ArrayList;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;

public class CronExpressionDialogTest {
    @Rule
    public final FilterPageHarness h = new FilterPageHarness();

    @Test
    public void invalidExpressionIsRefusedAndValidOneAdded() throws Exception {
        CronExpressionDialog d = h.open(new CronExpressionDialog(h.shell, h.manager, h.es.getTypeForName("CronExpression"),
            new EntityKeyHolder(h.es.getEntity(h.es.getRootPK()))));
        ((TextAttribute) d.getAttribute("name")).setText("Nightly");
        ((TextAttribute) d.getAttribute("expression")).setText("every night");
        // The same dialog stays usable after the refused OK, so the expression can be corrected
        // and OK pressed again.
        List<String> messages = h.ok(d);
        assertTrue(messages.toString(), messages.get(0).startsWith("WARNING - INVALID INPUT"));
        ((TextAttribute) d.getAttribute("expression")).setText("0 0 2 * * ?");
        assertTrue(h.ok(d).isEmpty());
        // Root children of the CronExpression type are listed; a single entry shows that the
        // refused attempt added nothing.
        List<ESPK> added = new ArrayList<ESPK>(h.es.findChildren(h.es.getRootPK(), null, h.es.getTypeForName("CronExpression")));
        assertEquals(1, added.size());
        assertEquals("Nightly", h.es.getEntity(added.get(0)).getStringValue("name"));
    }

    @Test
    public void builderOpensOnAStepFromAWildcard() throws Exception {
        // The builder takes the initial expression as its last argument, and its second argument
        // is passed as null.
        CronBuilderDialog d = h.open(new CronBuilderDialog(h.shell, null, h.manager, "0 */15 * * * ?"));
        assertTrue(h.ok(d).isEmpty());
        assertEquals("0 0/15 * * * ?", d.getReturnedCronExpression().trim());
    }
}
