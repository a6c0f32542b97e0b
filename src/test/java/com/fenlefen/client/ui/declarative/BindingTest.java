/*
 * Renders a declarative page from binding-page.xml and checks its enablers. A checkbox driver
 * turns its driven fields off when unchecked and on when checked, and a combo driver enables its
 * field only for one value. Each test fires a selection event at the driver, because in SWT
 * setting a control's state does not notify its listeners.
 */
package com.fenlefen.client.ui.declarative;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.fenlefen.client.manager.filter.FilterPageHarness;
import com.fenlefen.client.manager.wizard.UIRenderedPage;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Text;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;

public class BindingTest {
    /** Read by the page's ComboAttribute through contentSource. */
    public static final String[][] AUTH_MODES = { { "none", "None" }, { "basic", "Basic" } };

    // the attributes read the manager's preferences and the selected store
    @Rule
    public final FilterPageHarness s = new FilterPageHarness();

    private UIRenderedPage page;

    @Before
    public void render() throws Exception {
        page = new UIRenderedPage(BindingTest.class, "binding-page.xml");
        // The page is rendered into the harness's shell before each test so that control() can
        // reach its widgets.
        page.createControl(s.shell);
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
        // The checkbox starts unchecked, so the first event disables proxyHost; checking the box
        // and firing again enables it.
        select(useProxy);
        assertFalse(control("proxyHost").isEnabled());
        useProxy.setSelection(true);
        select(useProxy);
        assertTrue(control("proxyHost").isEnabled());
    }

    @Test
    public void checkboxEnablerTurnsOffAPlainTextDrivenAndTheFieldAfterIt() {
        // A plain Text and a page attribute are both added as driven, and one unchecked driver
        // must turn both of them off.
        Button driver = new Button(s.shell, SWT.CHECK);
        Text note = new Text(s.shell, SWT.BORDER);
        Enabler enabler = new Enabler();
        enabler.addDriver(driver);
        enabler.addDriven(note);
        enabler.addDriven(page.getAttribute("proxyHost"));
        select(driver);
        assertFalse(note.isEnabled());
        assertFalse(control("proxyHost").isEnabled());
    }

    @Test
    public void comboEnablerEnablesTheDrivenFieldOnlyForTheChosenValue() {
        Combo auth = (Combo) control("auth");
        // Only the Basic choice enables the password field, and switching back to None disables it
        // again.
        auth.select(auth.indexOf("Basic"));
        select(auth);
        assertTrue(control("password").isEnabled());
        auth.select(auth.indexOf("None"));
        select(auth);
        assertFalse(control("password").isEnabled());
    }
}
