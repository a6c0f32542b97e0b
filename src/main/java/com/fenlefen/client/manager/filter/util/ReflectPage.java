package com.fenlefen.client.manager.filter.util;

import com.fenlefen.client.manager.wizard.FenlefenPage;

import java.io.InputStream;

import org.apache.commons.io.IOUtils;
import org.eclipse.swt.widgets.Composite;

/**
 * Wizard page for the reflect filter, rendered from Reflect_page.xml. It sets nothing itself, so
 * it starts out complete.
 */
public class ReflectPage extends FenlefenPage {

    public ReflectPage() {
        super("reflect_filter_page");
        setTitle(___2("REFLECT_PAGE_TITLE"));
        setDescription(___2("REFLECT_PAGE_DESC"));
        setPageComplete(true);
    }

    public String getHelpID() {
        return "com.fenlefen.rcp.policystudio.filter.help.reflect_help";
    }

    public void createControl(Composite parent) {
        InputStream is = null;
        try {
            is = getClass().getResourceAsStream("Reflect_page.xml");
            Composite panel = render(parent, is);
            setControl(panel);
        } finally {
            // The stream is closed even when render throws; closeQuietly ignores a null stream, so
            // a missing resource adds no second error here.
            IOUtils.closeQuietly(is);
        }
    }
}
