/*
 * Checks that ComboAttribute.setItems, which fills a combo from a field of an entity's children of
 * one type, gives the same rows when it is called again on the same entity, as a refresh does.
 */
package com.fenlefen.client.manager.attr;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertTrue;

import com.fenlefen.client.manager.filter.FilterPageHarness;
import com.fenlefen.es.Entity;

import org.eclipse.swt.widgets.Combo;
import org.junit.Rule;
import org.junit.Test;

public class ComboAttributeTest {
    @Rule
    public final FilterPageHarness h = new FilterPageHarness();

    /** A combo listing the children of an entity, filled again to refresh it, lists them again. */
    @Test
    public void refreshedListOfEntitiesKeepsItsRows() throws Exception {
        ComboAttribute containers = new ComboAttribute("name", h.shell);
        Entity root = h.es.getEntity(h.es.getRootPK());
        containers.setItems(h.es, root, "CircuitContainer", "name");
        String[] first = ((Combo) containers.getControl()).getItems();
        containers.setItems(h.es, root, "CircuitContainer", "name");
        // The non-empty check matters because two empty item arrays would also compare equal.
        assertTrue(first.length > 0);
        assertArrayEquals(first, ((Combo) containers.getControl()).getItems());
    }
}
