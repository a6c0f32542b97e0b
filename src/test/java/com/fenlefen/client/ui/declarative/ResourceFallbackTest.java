/*
 * Checks where resource lookups go when a key is missing from a class's own bundle. A GUI filter
 * falls back to the general GUI filter bundle only for one-argument lookups. A page's rendered
 * labels come from its own bundle, then the global resources, and otherwise show the key itself.
 */
package com.fenlefen.client.ui.declarative;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.fenlefen.client.manager.filter.DefaultGUIFilter;
import com.fenlefen.client.manager.wizard.FenlefenPage;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.MissingResourceException;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.junit.Test;

/** Missing keys fall back as the comments of the looking-up classes say. */
public class ResourceFallbackTest {
    /** A GUI filter with a bundle of its own (this package's resources.properties). */
    public static class OwnGUIFilter extends DefaultGUIFilter {
    }

    /** A page with a bundle of its own, rendering labels-page.xml. */
    public static class LabelsPage extends FenlefenPage {
        public LabelsPage() {
            super("labels");
        }

        public void createControl(Composite parent) {
            // labels-page.xml is read from beside this class, and the rendered result becomes the
            // page's control.
            setControl(render(parent, getClass().getResourceAsStream("labels-page.xml")));
        }

        public String getHelpID() {
            return null;
        }
    }

    @Test
    public void guiFilterFallsBackToTheGUIFilterBundleOnlyForOneArgumentLookups() {
        OwnGUIFilter f = new OwnGUIFilter();
        assertEquals("Fallback filter page", f.getResourceString("DEFAULT_PROP_PAGE_TITLE"));
        assertEquals("Configure the settings of the default property page.", f.getResourceString("DEFAULT_PROP_PAGE_DESC"));
        try {
            // A lookup with arguments must not fall back and throws MissingResourceException
            // instead.
            f.getResourceString("SWITCH_CALLER_DESC", "a", "b");
            fail("two-argument lookup fell back");
        } catch (MissingResourceException expected) {
        }
    }

    @Test
    public void pageLabelsComeFromThePageBundleThenGlobalThenTheKey() {
        Shell shell = new Shell(Display.getDefault());
        try {
            LabelsPage page = new LabelsPage();
            page.createControl(shell);
            List<String> texts = new ArrayList<String>();
            // Labels are read in order from the children of the first composite inside the page
            // control, so the list follows the order of the XML.
            for (Control c : ((Composite) ((Composite) page.getControl()).getChildren()[0]).getChildren()) {
                texts.add(((Label) c).getText());
            }
            // The first text comes from the page bundle and the last is a key found nowhere, shown
            // as it is; the two in between come from the fallbacks.
            assertEquals(Arrays.asList("Own label", "Stop", "OK", "NOT_A_KEY"), texts);
        } finally {
            shell.dispose();
        }
    }
}
