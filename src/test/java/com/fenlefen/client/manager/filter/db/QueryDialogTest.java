/*
 * Tests the database query dialog. The local choose helper sets one radio of a group and fires its
 * selection event so the dialog's listeners react. The test checks that the result set layout
 * turns off for statement type 3 and back on for type 1. It then fills the name, SQL and expected
 * row count, and expects OK to give no messages and a query item holding those values.
 */
package com.fenlefen.client.manager.filter.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.fenlefen.client.manager.attr.RadioGroupAttribute;
import com.fenlefen.client.manager.attr.TextAttribute;
import com.fenlefen.client.manager.filter.FilterPageHarness;
import com.fenlefen.client.manager.util.SWTUtil;

import org.junit.Rule;
import org.junit.Test;

public class QueryDialogTest {
    @Rule
    public final FilterPageHarness h = new FilterPageHarness();

    /**
     * Exactly one of buttons "1" to "3" ends up selected. SWT's setSelection fires no event, so
     * the explicit fire is what lets the dialog update its dependent controls.
     */
    private void choose(RadioGroupAttribute group, String value) {
        for (String v : new String[] { "1", "2", "3" }) {
            group.getButton(v).setSelection(v.equals(value));
        }
        SWTUtil.fireSelectionEvent(group.getButton(value));
    }

    @Test
    public void updateStatementsHaveNoResultLayoutAndTheQueryIsKept() throws Exception {
        QueryDialog d = h.open(new QueryDialog(h.shell, true));
        RadioGroupAttribute statementType = (RadioGroupAttribute) d.getAttribute("statementType");
        RadioGroupAttribute resultSetType = (RadioGroupAttribute) d.getAttribute("resultSetType");
        // Statement type 3 should disable the result set type buttons, and switching back to type
        // 1 should enable them again.
        choose(statementType, "3");
        assertFalse(resultSetType.getButton("1").isEnabled());
        choose(statementType, "1");
        assertTrue(resultSetType.getButton("1").isEnabled());

        ((TextAttribute) d.getAttribute("name")).setText("Roles");
        ((TextAttribute) d.getAttribute("sqlStatement")).setText("SELECT role FROM roles WHERE user = ${authentication.subject.id}");
        ((TextAttribute) d.getAttribute("expectNumRows")).setText("1");
        // An empty result from ok means the dialog accepted the input. The query item is then read
        // from the dialog itself, not from a store.
        assertTrue(h.ok(d).isEmpty());
        assertEquals("Roles", d.getQueryItem().getName());
        assertEquals("1", d.getQueryItem().getStatementType());
        assertTrue(d.getQueryItem().getSQLStatement().startsWith("SELECT role"));
    }
}
