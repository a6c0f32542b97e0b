/*
 * Wizard page whose controls are rendered from an XML description loaded as a resource next to
 * this class; the page is marked complete from the start.
 */
package com.fenlefen.client.manager;

import com.fenlefen.client.manager.wizard.FenlefenPage;

import java.io.InputStream;

import org.apache.commons.io.IOUtils;
import org.eclipse.swt.widgets.Composite;

public class AuditSettingsPage extends FenlefenPage {
	private static final String AUDIT_SETTINGS_TITLE = "AUDIT_SETTINGS_TITLE";
	private static final String AUDIT_SETTINGS_DESCRIPTION = "AUDIT_SETTINGS_DESCRIPTION";

	public AuditSettingsPage() {
		super("AuditSettings");
		setTitle(___2(AUDIT_SETTINGS_TITLE));
		setDescription(___2(AUDIT_SETTINGS_DESCRIPTION));
		setPageComplete(true);
	}

	public void createControl(Composite parent) {
		InputStream is = null;
		try {
			is = getClass().getResourceAsStream("AuditSettings-page.xml");
			Composite panel = render(parent, is);
			setControl(panel);
		}
		finally {
			// Runs even if render throws; closeQuietly also accepts the null stream returned when
			// the resource is missing.
			IOUtils.closeQuietly(is);
		}
	}

	public String getHelpID() {
		return "auditSettings.help";
	}
}
