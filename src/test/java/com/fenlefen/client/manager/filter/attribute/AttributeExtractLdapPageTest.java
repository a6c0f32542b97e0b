package com.fenlefen.client.manager.filter.attribute;

import static org.junit.Assert.assertEquals;

import com.fenlefen.client.manager.ESUtil;
import com.fenlefen.client.manager.attr.RadioGroupAttribute;
import com.fenlefen.client.manager.attr.TextAttribute;
import com.fenlefen.client.manager.filter.FilterPageHarness;
import com.fenlefen.es.Entity;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.junit.Rule;
import org.junit.Test;

public class AttributeExtractLdapPageTest {
    @Rule
    public final FilterPageHarness h = new FilterPageHarness();

    /** The page's search panel bound to the search, as the page binds it (the page's table needs the workbench). */
    private AttributeExtractLdapPage.AttributeRetrieval panel(Entity search) {
        AttributeExtractLdapPage page = new AttributeExtractLdapPage();
        page.addAttribute(new TextAttribute("name", h.shell));
        // Inner class instance bound to this page.
        AttributeExtractLdapPage.AttributeRetrieval p = page.new AttributeRetrieval(h.shell, SWT.NONE, page);
        p.init(search);
        return p;
    }

    @Test
    public void aNewSearchIsStoredWithItsJoinFlagAndReopensEqual() throws Exception {
        Entity filter = h.add("AttributeExtractLdapFilter", "Lookup");
        // A new, unsaved search; the command from getCommand adds it under the filter.
        Entity search = new Entity(h.es.getTypeForName("LdapSearchAttributes"));
        search.setStringField("name", "Lookup");
        AttributeExtractLdapPage.AttributeRetrieval p = panel(search);
        ((Combo) p.getAttribute("base").getControl()).setText("o=people");
        ((Combo) p.getAttribute("filter").getControl()).setText("(uid=${user})");
        ((RadioGroupAttribute) p.getAttribute("scope")).setText("3");
        ((Button) p.getAttribute("uniqueFlag").getControl()).setSelection(true);
        // Run through the manager so that the command's changes reach the store.
        h.manager.execute(p.getCommand(h.es, filter));
        Entity stored = h.es.getEntity(ESUtil.getFirstChildOfType(h.es, filter.getPK(), "LdapSearchAttributes"));
        // Scope "3" is stored as typed and the checked join flag as "1"; one joined string shows
        // all four values in a single failure.
        assertEquals("o=people (uid=${user}) 3 1", stored.getStringValue("base") + " " + stored.getStringValue("filter")
                + " " + stored.getStringValue("scope") + " " + stored.getStringValue("uniqueFlag"));
        // A panel rebuilt from the stored search must show the same values, so nothing is lost on
        // the way to the store.
        assertEquals(p.getFieldValues().toString(), panel(stored).getFieldValues().toString());
    }
}
