/*
 * Wizard page for the passport authorization filter whose controls are rendered from a declarative
 * XML resource named after the page. The resource is looked up relative to this class's package.
 */
package com.fenlefen.client.manager.filter.passport;

import com.fenlefen.client.manager.wizard.FenlefenPage;
import com.fenlefen.trace.Trace;

import java.io.InputStream;

import org.apache.commons.io.IOUtils;
import org.eclipse.swt.widgets.Composite;

public class PassPortAuthZPage extends FenlefenPage {

	
	private static String NAME = "passport_authorization_page";
	public PassPortAuthZPage() {
		super(NAME);

		setTitle(___2("AUTHZ_PASSPORT_PAGE_TITLE"));
		setDescription(___2("AUTHZ_PASSPORT_PAGE_DESC"));
		
		// The page is marked complete from construction, so it never blocks finishing the wizard.
		setPageComplete(true);
	}
	
	@Override
	public void createControl(Composite parent) {
		Trace.debug("In PassPortAuthZPage.createControl");
		InputStream declaritiveXML = null;

		try {
			// The relative name resolves in this class's package. A missing resource raises a
			// RuntimeException instead of leaving the page without a control.
			declaritiveXML = getClass().getResourceAsStream(NAME + ".xml");
			if (declaritiveXML == null) {
				throw(new RuntimeException("Failed to load declaritive UI xml: " + NAME + ".xml"));
			}
			Composite panel = render(parent, declaritiveXML);
			setControl(panel);
		} finally {
			// Closes the stream whether render succeeds or throws; closeQuietly also tolerates the
			// null left when loading failed.
			IOUtils.closeQuietly(declaritiveXML);
		}
	}
	
	@Override
	public String getHelpID() {
		return "com.fenlefen.rcp.policystudio.filter.help.passport_authorization_help";
	}
}
