package com.fenlefen.client.ui.declarative;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.fenlefen.client.manager.filter.FilterPageSupport;
import com.fenlefen.client.manager.wizard.UIRenderedPage;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Shell;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class BindingTest {
    /** Read by the page's ComboAttribute through contentSource. */
    public static final String[][] AUTH_MODES = { { "none", "None" }, { "basic", "Basic" } };

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private FilterPageSupport s;
    private Shell shell;
    private UIRenderedPage page;

    @Before
    public void render() throws Exception {
        // the attributes read the manager's preferences and the selected store
        s = new FilterPageSupport(tmp.getRoot());
        shell = new Shell(Display.getDefault());
        page = new UIRenderedPage(BindingTest.class, "binding-page.xml");
        page.createControl(shell);
    }

    @After
    public void close() {
        shell.dispose();
        s.dispose();
    }

    private Control control(String field) {
        return page.getAttribute(field).getControl();
    }

    private static void select(Control c) {
        c.notifyListeners(SWT.Selection, new Event());
    }

    @Test
    public void checkboxEnablerTurnsTheDrivenFieldOffAndOn() {
        Button useProxy = (Button) control("useProxy");
        select(useProxy);
        assertFalse(control("proxyHost").isEnabled());
        useProxy.setSelection(true);
        select(useProxy);
        assertTrue(control("proxyHost").isEnabled());
    }

    @Test
    public void comboEnablerEnablesTheDrivenFieldOnlyForTheChosenValue() {
        Combo auth = (Combo) control("auth");
        auth.select(auth.indexOf("Basic"));
        select(auth);
        assertTrue(control("password").isEnabled());
        auth.select(auth.indexOf("None"));
        select(auth);
        assertFalse(control("password").isEnabled());
    }
}
