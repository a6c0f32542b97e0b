/*
 * Tests the audit settings page of a log-payload filter, using a harness rule that supplies a
 * store, a manager and a shell. One test edits a message through a wizard and runs the page's
 * command through the manager. The other adds internationalization settings for the filter type
 * and checks that a newly defaulted filter takes its log messages from them.
 */
package com.fenlefen.client.manager;

import static org.junit.Assert.assertEquals;

import com.fenlefen.client.manager.filter.FilterPageHarness;
import com.fenlefen.client.manager.wizard.FenlefenWizard;
import com.fenlefen.es.ESPK;
import com.fenlefen.es.Entity;
import com.fenlefen.es.EntityStoreDelegate;

import java.util.Locale;

import org.eclipse.swt.widgets.Text;
import org.junit.Rule;
import org.junit.Test;

public class AuditSettingsPageTest {
    @Rule
    public final FilterPageHarness s = new FilterPageHarness();

    @Test
    public void editedMessageIsWrittenToTheStoreByThePageCommand() throws Exception {
        Entity filter = s.addFilter("LogMessagePayloadFilter", "Log").getEntity();
        AuditSettingsPage page = new AuditSettingsPage();
        // The wizard edits a copy read from the store. The page command writes it back, and the
        // store is read again for the assertion.
        FenlefenWizard wizard = new FenlefenWizard(s.es.getEntity(filter.getPK()), s.manager, FenlefenWizard.EDIT);
        wizard.addPage(page);
        wizard.createPageControls(s.shell);

        ((Text) page.getAttribute("logFailure").getControl()).setText("Denied ${user}");
        s.manager.execute(page.getCommand(wizard.getEntity()));

        assertEquals("Denied ${user}", s.es.getEntity(filter.getPK()).getStringValue("logFailure"));
    }

    @Test
    public void aFilterCreatedAfterAuditSettingsAreAddedTakesTheirMessages() throws Exception {
        // Takes the first Internationalization child of the root. iterator().next() throws if the
        // harness store has none.
        ESPK i18n = s.es.listChildren(s.es.getRootPK(), s.es.getTypeForName("Internationalization")).iterator().next();
        Entity settings = EntityStoreDelegate.createDefaultedEntity(s.es, "InternationalizationFilter");
        // The "type" field ties these settings to LogMessagePayloadFilter entities.
        settings.setStringField("type", "LogMessagePayloadFilter");
        settings.setStringField("logSuccess", "Logged ${id}");
        s.es.addEntity(i18n, settings);

        Entity filter = EntityStoreDelegate.createDefaultedEntity(s.es, "LogMessagePayloadFilter");
        // The filter is never added to the store. setLogStrings fills its fields from the matching
        // settings for the default locale.
        ESUtil.setLogStrings(s.es, filter, Locale.getDefault());

        assertEquals("Logged ${id}", filter.getStringValue("logSuccess"));
    }
}
