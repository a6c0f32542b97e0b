package com.fenlefen.client.manager;

import static org.junit.Assert.assertEquals;

import com.fenlefen.client.manager.filter.FilterPageHarness;
import com.fenlefen.client.manager.wizard.FenlefenWizard;
import com.fenlefen.es.Entity;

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
        FenlefenWizard wizard = new FenlefenWizard(s.es.getEntity(filter.getPK()), s.manager, FenlefenWizard.EDIT);
        wizard.addPage(page);
        wizard.createPageControls(s.shell);

        ((Text) page.getAttribute("logFailure").getControl()).setText("Denied ${user}");
        s.manager.execute(page.getCommand(wizard.getEntity()));

        assertEquals("Denied ${user}", s.es.getEntity(filter.getPK()).getStringValue("logFailure"));
    }
}
