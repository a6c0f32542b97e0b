/*
 * Drives the XML decryption setup wizard over a policy built by the harness. openWizard adds a log
 * filter to get a policy, opens the wizard on a fresh settings entity and fills the derived key
 * label. One test finishes and reads back the settings filter the wizard added under the policy.
 * The other picks the XPath option with no XPath and expects the finish to be refused with a
 * message.
 */
package com.fenlefen.client.manager.filter.crypt;

import com.fenlefen.client.manager.filter.FilterPageHarness;
import com.fenlefen.es.Entity;
import com.fenlefen.es.EntityStoreDelegate;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.concurrent.Callable;

import org.eclipse.jface.wizard.WizardDialog;
import org.junit.Rule;
import org.junit.Test;

public class XMLDecryptionSetupWizardTest {
    @Rule
    public final FilterPageHarness fx = new FilterPageHarness();

    /** The wizard as the policy node's menu opens it, with the derived key label filled in; gives the policy. */
    private Entity openWizard() throws Exception {
        // The added filter's parent is the policy that the wizard attaches its settings filter to.
        Entity policy = fx.es.getEntity(fx.add("LogFilter", "Log").getParentPK());
        fx.wizard = new XMLDecryptionSetupWizard(EntityStoreDelegate.createDefaultedEntity(fx.es, "SetDecryptionPropertiesFilter"), fx.manager, policy.getPK());
        // Creating the dialog builds the wizard's page controls, so the field exists before
        // setText looks for it.
        new WizardDialog(fx.shell, fx.wizard).create();
        fx.setText("defaultDerivedKeyLabel", "WS-SecureConversation");
        return policy;
    }

    @Test
    public void theSettingsFilterItAddsKeepsThePageValues() throws Exception {
        Entity policy = openWizard();
        assertTrue(fx.messages.toString(), fx.wizard.performFinish());
        // Takes the first SetDecryptionPropertiesFilter child of the policy, which the finish
        // above is expected to have added.
        Entity settings = fx.es.getEntity(fx.es.listChildren(policy.getPK(), fx.es.getTypeForName("SetDecryptionPropertiesFilter")).iterator().next());
        assertEquals("WS-SecureConversation", settings.getStringValue("defaultDerivedKeyLabel"));
    }

    @Test
    public void xpathChosenWithNoneSelectedIsRefused() throws Exception {
        openWizard();
        // Setting decryptAll to "0" selects the XPath branch, which then needs an XPath to be
        // selected.
        fx.choose("decryptAll", "0");
        // The finish runs through answeringMessages, which returns the finish's result; the
        // refusal text is then read from messages.
        assertFalse(fx.answeringMessages(new Callable<Boolean>() {
            public Boolean call() {
                return fx.wizard.performFinish();
            }
        }));
        assertTrue(fx.messages.toString(), fx.messages.toString().contains("Select an XPath."));
    }
}
