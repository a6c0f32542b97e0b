package com.fenlefen.client.manager;

import static org.junit.Assert.assertEquals;

import com.fenlefen.client.manager.filter.FilterPageSupport;
import com.fenlefen.client.manager.wizard.FenlefenWizard;
import com.fenlefen.es.Entity;

import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class AuditSettingsPageTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private FilterPageSupport s;
    private Shell shell;

    @Before
    public void open() throws Exception {
        s = new FilterPageSupport(tmp.getRoot());
        shell = new Shell(Display.getDefault());
    }

    @After
    public void close() {
        shell.dispose();
        s.dispose();
    }

    @Test
    public void editedMessageIsWrittenToTheStoreByThePageCommand() throws Exception {
        Entity filter = s.addFilter("LogMessagePayloadFilter", "Log").getEntity();
        AuditSettingsPage page = new AuditSettingsPage();
        FenlefenWizard wizard = new FenlefenWizard(s.es.getEntity(filter.getPK()), s.manager, FenlefenWizard.EDIT);
        wizard.addPage(page);
        wizard.createPageControls(shell);

        ((Text) page.getAttribute("logFailure").getControl()).setText("Denied ${user}");
        s.manager.execute(page.getCommand(wizard.getEntity()));

        assertEquals("Denied ${user}", s.es.getEntity(filter.getPK()).getStringValue("logFailure"));
    }
}
