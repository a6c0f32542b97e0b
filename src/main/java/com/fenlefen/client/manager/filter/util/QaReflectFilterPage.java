/*
 * Configuration page for the QA reflect filter: the title and description are set from message
 * keys, and the body is rendered from the QaReflect_page.xml resource beside this class.
 */
package com.fenlefen.client.manager.filter.util;

import com.fenlefen.client.manager.wizard.FenlefenPage;

import java.io.InputStream;

import org.apache.commons.io.IOUtils;
import org.eclipse.swt.widgets.Composite;

public class QaReflectFilterPage extends FenlefenPage {

    public QaReflectFilterPage() {
        // The name given to the base page identifies this page within its wizard.
        super("qareflect_filter_page");
        setTitle(___2("QA_REFLECT_PAGE_TITLE"));
        setDescription(___2("QA_REFLECT_PAGE_DESC"));

        //Page is always complete.
        setPageComplete(true);
    }

    public String getHelpID() {
        return "com.fenlefen.rcp.policystudio.filter.help.qareflect_help";
    }

    public void createControl(Composite parent) {
        InputStream is = null;
        try {
            //XML File for layout
            is = getClass().getResourceAsStream("QaReflect_page.xml");
            // render builds the panel from the layout stream, and setControl makes that panel the
            // page's control.
            Composite panel =  render(parent,is);
            setControl(panel);
        } finally {
            // Closing happens in finally, so the stream is released even if rendering fails; a
            // null stream from a missing resource is also accepted.
            IOUtils.closeQuietly(is);
        }
    }

}
