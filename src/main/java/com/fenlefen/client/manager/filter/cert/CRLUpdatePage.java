/*
 * Shows a page whose widgets are rendered from the CRLUpdatePage.xml resource next to this class.
 * The no-argument constructor takes its title and description from fixed keys, while the other
 * constructor takes ready-made strings such as those CRLUpdateFilter passes.
 */
package com.fenlefen.client.manager.filter.cert;

import com.fenlefen.client.manager.wizard.FenlefenPage;

import java.io.InputStream;

import org.apache.commons.io.IOUtils;
import org.eclipse.swt.widgets.Composite;

public class CRLUpdatePage extends FenlefenPage {

	public CRLUpdatePage() {
		super("crlupdatepage");
		setTitle(___2("CRL_UPDATE_PAGE_TITLE"));
		setDescription(___2("CRL_UPDATE_PAGE_DESCRIPTION"));
	}
	
	public CRLUpdatePage(String title, String description) {
		super("crlupdatepage");
		setTitle(title);
		setDescription(description);
	}

	public String getHelpID() {
		return getHelpIDFromType("com.fenlefen.rcp.policystudio.filter.help.crl_update");
	}

	@Override
	public void createControl(Composite parent) {
		InputStream is = null;
		try {
			is = getClass().getResourceAsStream("CRLUpdatePage.xml");
			Composite panel = render(parent, is);
			setControl(panel);
		} finally {
			// Runs even when render throws; closeQuietly accepts a null stream and swallows any
			// close error.
			IOUtils.closeQuietly(is);			
		}
	}

}
