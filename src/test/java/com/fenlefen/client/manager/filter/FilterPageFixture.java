package com.fenlefen.client.manager.filter;

import com.fenlefen.client.manager.attr.RadioGroupAttribute;
import com.fenlefen.client.manager.attr.ScreenAttribute;
import com.fenlefen.client.manager.wizard.FenlefenPage;
import com.fenlefen.es.Entity;

import java.io.File;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Text;

/**
 * The page harness with the widget operations a user performs: typing into a field, ticking a
 * checkbox, choosing a radio button or a combo item, each found by the field it is bound to.
 */
public class FilterPageFixture extends FilterPageHarness {
    /** The stored filter after the last finish that succeeded. */
    public Entity entity;

    public FilterPageFixture(File dir) throws Exception {
        super(dir);
    }

    public ScreenAttribute attribute(String field) {
        for (Object p : wizard.getPages()) {
            ScreenAttribute a = ((FenlefenPage) p).getAttribute(field);
            if (a != null) {
                return a;
            }
        }
        throw new AssertionError("no attribute for " + field);
    }

    public void setText(String field, String value) {
        ((Text) attribute(field).getControl()).setText(value);
    }

    public void check(String field, boolean on) {
        Button b = (Button) attribute(field).getControl();
        b.setSelection(on);
        b.notifyListeners(SWT.Selection, new Event());
    }

    public void choose(String field, String value) {
        ((RadioGroupAttribute) attribute(field)).setText(value);
    }

    public void select(String field, String label) {
        Combo c = (Combo) attribute(field).getControl();
        c.select(c.indexOf(label));
        c.notifyListeners(SWT.Selection, new Event());
    }

    /** Presses Finish; true when the pages accepted the values and the filter was stored. */
    public boolean finished() throws Exception {
        Entity stored = finish();
        if (stored != null) {
            entity = stored;
        }
        return stored != null;
    }
}
