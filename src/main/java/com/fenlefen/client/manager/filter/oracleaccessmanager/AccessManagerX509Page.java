/*
 * Supplies a wizard page whose controls are rendered from an XML resource next to this class. The
 * page starts complete, and performFinish always returns true without reading any input.
 */
package com.fenlefen.client.manager.filter.oracleaccessmanager;

import com.fenlefen.client.manager.wizard.FenlefenPage;

import java.io.InputStream;

import org.apache.commons.io.IOUtils;
import org.eclipse.swt.widgets.Composite;

public class AccessManagerX509Page extends FenlefenPage {

    public AccessManagerX509Page() {
        super("login_oracle_access_manager");
        setTitle(___2("ORACLE_ACCESS_MANAGER_CERT_TITLE"));
        setDescription(___2("ORACLE_ACCESS_MANAGER_CERT_DESCRIPTION"));
        setPageComplete(true);
    }

    public boolean performFinish() {
        return true;
    }

    public void createControl(Composite parent) {
        InputStream is = null;

        try {
            is = getClass().getResourceAsStream("oam_cert_authn_filter.xml");
            Composite panel = render(parent, is);
            setControl(panel);
        } finally {
            // Runs even if render throws, and closeQuietly also accepts a null stream.
            IOUtils.closeQuietly(is);
        }
    }

    @Override
    public String getHelpID() {
        return "com.fenlefen.rcp.policystudio.filter.help.oracle_access_manager_cert_help";
    }

}
