/*
 * Checks that the label above the MIME type list reads "Deny:" or "Allow:" to match the value of
 * the attachments radio group. The panel is built on the harness shell, and the label is then
 * found by searching its widgets.
 */
package com.fenlefen.client.manager.filter.contentfiltering;

import static org.junit.Assert.assertEquals;

import com.fenlefen.client.manager.attr.RadioGroupAttribute;
import com.fenlefen.client.manager.filter.FilterPageHarness;
import com.fenlefen.client.manager.ui.ImageLabel;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.junit.Rule;
import org.junit.Test;

public class MimeTypePanelTest {
    @Rule
    public final FilterPageHarness h = new FilterPageHarness();

    /**
     * Searches depth-first from c and returns the first ImageLabel found, or null when none is
     * under c.
     */
    private static ImageLabel label(Control c) {
        if (c instanceof ImageLabel) {
            return (ImageLabel) c;
        }
        if (c instanceof Composite) {
            for (Control child : ((Composite) c).getChildren()) {
                ImageLabel l = label(child);
                if (l != null) {
                    return l;
                }
            }
        }
        return null;
    }

    @Test
    public void theLabelOverTheTypesNamesTheChosenButton() throws Exception {
        MimeTypePanel panel = new MimeTypePanel(h.manager, h.shell, 100);
        try {
            panel.createControl(h.shell);
        } catch (IllegalStateException noWorkbench) {
            // the type table after the radios and the label needs the running workbench
        }
        RadioGroupAttribute allowAttachments = (RadioGroupAttribute) panel.getAllowAttachmentsAttr();
        // Radio value "0" gives "Deny:" and "1" gives "Allow:"; the label is looked up again after
        // each change.
        allowAttachments.setText("0");
        assertEquals("Deny:", label(h.shell).getText());
        allowAttachments.setText("1");
        assertEquals("Allow:", label(h.shell).getText());
    }
}
