/*
 * Tests the GSS initiator page in two stages. First come the token location radios: switching from
 * actor to XPath enables the XPath combo and disables the actor field. Then comes storage:
 * finishing without an initiator is refused. After the add helper stores an initiator and a
 * principal under the root and both references are set, finishing keeps them along with the
 * default standard.
 */
package com.fenlefen.client.manager.filter.gss;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.fenlefen.client.manager.filter.FilterPageHarness;
import com.fenlefen.client.manager.filter.xpath.XPathAttribute;
import com.fenlefen.client.manager.util.SWTUtil;
import com.fenlefen.client.manager.wizard.FenlefenPage;
import com.fenlefen.es.Entity;
import com.fenlefen.es.EntityStoreDelegate;
import com.fenlefen.es.Value;

import org.eclipse.swt.widgets.Button;
import org.junit.Rule;
import org.junit.Test;

public class GssInitiatorPageTest {
    @Rule
    public final FilterPageHarness h = new FilterPageHarness();

    /**
     * Returns the stored copy re-read by its new key, so its getPK is the key that references must
     * use.
     */
    private Entity add(String type, String name) throws Exception {
        Entity e = EntityStoreDelegate.createDefaultedEntity(h.es, type);
        e.setStringField("name", name);
        return h.es.getEntity(h.es.addEntity(h.es.getRootPK(), e));
    }

    @Test
    public void tokenLocationChoiceEnablesItsFieldAndTheProfileIsStored() throws Exception {
        FenlefenPage page = h.configure("GssInitiatorFilter", GssInitiatorGUIFilter.class).get(0);
        // The radios are looked up as renderer widgets by their label keys, not as page
        // attributes.
        Button actor = (Button) page.getRenderer().getWidget("GSS_INITIATOR_TOKEN_LOCATION_ACTOR");
        Button xpath = (Button) page.getRenderer().getWidget("GSS_INITIATOR_TOKEN_LOCATION_XPATH_LABEL");
        assertTrue(actor.getSelection());
        assertFalse(((XPathAttribute) page.getAttribute("insertTokenLocationXPath")).getCombo().getCombo().isEnabled());
        actor.setSelection(false);
        xpath.setSelection(true);
        // Events fire for both buttons only after both selections change, so each listener sees
        // the final state.
        SWTUtil.fireSelectionEvent(actor);
        SWTUtil.fireSelectionEvent(xpath);
        assertTrue(((XPathAttribute) page.getAttribute("insertTokenLocationXPath")).getCombo().getCombo().isEnabled());
        assertFalse(page.getAttribute("actor").getControl().isEnabled());

        // A null from finish means the page refused; the first message names the missing
        // initiator.
        assertNull(h.finish());
        assertTrue(h.messages.toString(), h.messages.get(0).contains("initiator"));
        Entity client = add("GSSInitiator", "client");
        Entity service = add("GSSPrincipal", "HTTP/localhost");
        page.getAttribute("gssInitiator").initialize(new Value(client.getPK()));
        page.getAttribute("gssAcceptorPrincipal").initialize(new Value(service.getPK()));
        Entity stored = h.finish();
        assertEquals(h.messages.toString(), client.getPK(), stored.getReferenceValue("gssInitiator"));
        assertEquals(service.getPK(), stored.getReferenceValue("gssAcceptorPrincipal"));
        // gssStandard was never set in the test, so this is the page default written out.
        assertEquals("KerberosTokenProfile", stored.getStringValue("gssStandard"));
    }
}
