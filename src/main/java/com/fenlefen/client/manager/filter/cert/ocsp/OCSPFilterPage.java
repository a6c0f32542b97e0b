/*
 * Wizard page for the OCSP filter, rendered from the "page.xml" resource next to this class. It
 * starts out complete. The constructor fills the static validUnits map, which maps the localized
 * unit labels to the ValidUnits names, and every new page puts the same four entries again.
 */
package com.fenlefen.client.manager.filter.cert.ocsp;

import com.fenlefen.circuit.cert.ocsp.ValidUnits;
import com.fenlefen.client.manager.wizard.FenlefenPage;

import java.io.InputStream;
import java.util.Hashtable;

import org.apache.commons.io.IOUtils;
import org.eclipse.swt.widgets.Composite;

public class OCSPFilterPage extends FenlefenPage {
    /**
     * The map is static, so all pages and any other reader share it.
     */
    public static Hashtable<String, String> validUnits = new Hashtable<>();

    public OCSPFilterPage() {
        super("has_cert_expired");
        setTitle(getString("OCSP_FILTER"));
        setDescription(getString("OCSP_DESCRIPTION"));
        // The page counts as complete from the start, so the wizard can finish without any input
        // on it.
        setPageComplete(true);
        validUnits.put(getString("VALID_UNITS_DAYS"), ValidUnits.days.toString());
        validUnits.put(getString("VALID_UNITS_HOURS"), ValidUnits.hours.toString());
        validUnits.put(getString("VALID_UNITS_MINUTES"), ValidUnits.minutes.toString());
        validUnits.put(getString("VALID_UNITS_SECONDS"), ValidUnits.seconds.toString());
    }

    @Override
    public String getHelpID() {
        return "com.fenlefen.rcp.policystudio.filter.help.ocsp_filter_help";
    }

    @Override
    public void createControl(Composite parent) {
        InputStream is = null;
        try {
            is = getClass().getResourceAsStream("page.xml");

            Composite panel = render(parent, is);

            setControl(panel);
        } finally {
            // closeQuietly accepts null and swallows close errors, so the stream is released even
            // if render throws.
            IOUtils.closeQuietly(is);
        }
    }
}
