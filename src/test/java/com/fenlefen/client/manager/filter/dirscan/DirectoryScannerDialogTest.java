/*
 * Checks the directory scanner dialog's validation. The test builds a policy, opens the dialog for
 * the first net service and fills the required fields, using a temporary folder as the input
 * directory. It then switches two radio groups and expects ok to report one localized error each
 * time. The choose helper deselects the other button, selects the wanted one and fires its event
 * so the dialog sees the change.
 */
package com.fenlefen.client.manager.filter.dirscan;

import static org.junit.Assert.assertEquals;

import com.fenlefen.client.manager.attr.RadioGroupAttribute;
import com.fenlefen.client.manager.attr.TextAttribute;
import com.fenlefen.client.manager.filter.FilterPageHarness;
import com.fenlefen.client.manager.util.SWTUtil;
import com.fenlefen.es.Entity;
import com.fenlefen.es.EntityStoreDelegate;
import com.fenlefen.es.Value;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class DirectoryScannerDialogTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Rule
    public final FilterPageHarness h = new FilterPageHarness();

    private void choose(DirectoryScannerDialog d, String field, String value, String other) {
        RadioGroupAttribute group = (RadioGroupAttribute) d.getAttribute(field);
        group.getButton(other).setSelection(false);
        group.getButton(value).setSelection(true);
        SWTUtil.fireSelectionEvent(group.getButton(value));
    }

    @Test
    public void contentTypeAndCompletionDirectoryAreNeededByTheirChoices() throws Exception {
        // The scanner is created under the first NetService found below the root, so the harness
        // store must hold at least one.
        Entity service = h.es.getEntity(EntityStoreDelegate.getDescendantPKs(h.es, h.es.getRootPK(), "NetService").iterator().next());
        Entity policy = EntityStoreDelegate.createDefaultedEntity(h.es, "FilterCircuit");
        policy.setStringField("name", "Files in");
        // Re-reads the policy by its new key, so the filterCircuit reference set below points at a
        // stored entity.
        policy = h.es.getEntity(h.es.addEntity(h.es.getRootPK(), policy));
        DirectoryScannerDialog d = h.open(new DirectoryScannerDialog(h.shell, h.manager, h.es.getTypeForName("DirectoryScanner"), service.getPK()));
        ((TextAttribute) d.getAttribute("name")).setText("Drop box");
        ((TextAttribute) d.getAttribute("inDir")).setText(tmp.getRoot().getPath());
        ((TextAttribute) d.getAttribute("pollInterval")).setText("1000");
        d.getAttribute("filterCircuit").initialize(new Value(policy.getPK()));
        choose(d, "inFileType", "CONTENTTYPE", "AUTO");
        // Choosing CONTENTTYPE with no content type filled gives exactly one error, rendered as
        // the list text "[Error: ...]" around the localized message.
        assertEquals("[Error: " + d.___2("DIRECTORY_SCANNER_ERROR_SPECIFY_CONTENTTYPE") + "]", h.ok(d).toString());
        ((TextAttribute) d.getAttribute("inFileContentType")).setText("text/xml");
        choose(d, "completionType", "MOVE", "DELETE");
        // With the content type now filled, the only remaining error comes from MOVE, which needs
        // a completion directory.
        assertEquals("[Error: " + d.___2("DIRECTORY_SCANNER_ERROR_SPECIFY_COMPLETION_DIRECTORY") + "]", h.ok(d).toString());
    }
}
