/*
 * Tests the mail-sending filter page. The attachment-name field is enabled only for body locations
 * that produce an attachment and shows a default name when enabled, and the chosen location,
 * recipient and server reference are stored. A mail server entity is added under the root first so
 * the page's server reference can point at it. Radio choices go through the choose helper, so the
 * page's selection listener runs as it would on a click.
 */
package com.fenlefen.client.manager.filter.smtp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.fenlefen.client.manager.attr.RadioGroupAttribute;
import com.fenlefen.client.manager.attr.TextAttribute;
import com.fenlefen.client.manager.filter.FilterPageHarness;
import com.fenlefen.client.manager.util.SWTUtil;
import com.fenlefen.client.manager.wizard.FenlefenPage;
import com.fenlefen.es.Entity;
import com.fenlefen.es.EntityStoreDelegate;
import com.fenlefen.es.Value;

import org.eclipse.swt.widgets.Button;
import org.junit.Rule;
import org.junit.Test;

public class SmtpPageTest {
    @Rule
    public final FilterPageHarness h = new FilterPageHarness();

    /**
     * setSelection on an SWT button raises no event, so this leaves only the matching button
     * selected and then fires a selection event on it so the page reacts.
     */
    private void choose(RadioGroupAttribute body, String value) {
        // These are the button keys of bodyLocation; a value outside the list would leave all
        // three unselected.
        for (String v : new String[] { "BODY_IN_TEXT", "BODY_IN_ATTACHMENT", "BODY_IN_TEXT_AND_ATTACHMENT" }) {
            body.getButton(v).setSelection(v.equals(value));
        }
        SWTUtil.fireSelectionEvent(body.getButton(value));
    }

    @Test
    public void attachmentChoiceEnablesTheAttachmentNameAndIsStored() throws Exception {
        Entity server = EntityStoreDelegate.createDefaultedEntity(h.es, "SMTPServer");
        server.setStringField("name", "Mail");
        server.setStringField("smtpServer", "localhost");
        server = h.es.getEntity(h.es.addEntity(h.es.getRootPK(), server));
        FenlefenPage page = h.configure("SmtpFilter", SmtpGUIFilter.class).get(0);
        TextAttribute attachment = (TextAttribute) page.getAttribute("attachmentName");
        RadioGroupAttribute body = (RadioGroupAttribute) page.getAttribute("bodyLocation");
        // Before any choice, the attachment field starts disabled.
        assertFalse(attachment.getControl().isEnabled());
        choose(body, "BODY_IN_ATTACHMENT");
        assertTrue(attachment.getControl().isEnabled());
        // Once enabled, the field is expected to hold the name ${id}.bin.
        assertEquals("${id}.bin", attachment.getText());
        choose(body, "BODY_IN_TEXT");
        assertFalse(attachment.getControl().isEnabled());
        // Text-and-attachment is chosen last, so it is the value expected in the stored entity.
        choose(body, "BODY_IN_TEXT_AND_ATTACHMENT");

        // The server reference is given the key of the entity added above, and that key is
        // compared after finishing.
        page.getAttribute("smtpServer").initialize(new Value(server.getPK()));
        ((TextAttribute) page.getAttribute("to")).setText("ops@localhost");
        ((TextAttribute) page.getAttribute("from")).setText("gw@localhost");
        ((TextAttribute) page.getAttribute("subject")).setText("Alert");
        Entity stored = h.finish();
        assertEquals(h.messages.toString(), "BODY_IN_TEXT_AND_ATTACHMENT", stored.getStringValue("bodyLocation"));
        assertEquals("ops@localhost", stored.getStringValue("to"));
        // The reference is stored as the server's key.
        assertEquals(server.getPK(), stored.getReferenceValue("smtpServer"));
    }
}
