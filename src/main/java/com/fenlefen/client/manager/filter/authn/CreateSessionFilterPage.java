/*
 * Wizard page whose controls are rendered from the create-session-page.xml resource beside this
 * class. It is complete from construction, and finishing it always succeeds.
 */
package com.fenlefen.client.manager.filter.authn;

import com.fenlefen.client.manager.wizard.FenlefenPage;

import java.io.InputStream;

import org.apache.commons.io.IOUtils;
import org.eclipse.swt.widgets.Composite;

/**
 * This class manages the filter dialog.
 */
public class CreateSessionFilterPage extends FenlefenPage {

	/**
	 * Filter page constructor
	 */
	public CreateSessionFilterPage() {
		super("CreateSessionFilterPage");
		setTitle(___2("CREATE_SESSION_TITLE"));
		setDescription(___2("CREATE_SESSION_DESCRIPTION"));
		// The page starts complete because it checks no input of its own.
		setPageComplete(true);
	}

	/**
	 * @see com.fenlefen.client.manager.wizard.FenlefenPage#getHelpID()
	 */
	@Override
	public String getHelpID() {
		return "com.fenlefen.rcp.policystudio.filter.help.create_session_filter_help";
	}

	/**
	 * Creates the dialog content panel.
	 * 
	 * @param parent
	 *            Parent composite widget.
	 */
	@Override
	public void createControl(Composite parent) {
		InputStream is = null;
		// The stream is closed in finally even if render throws; closeQuietly also accepts null
		// when the resource is not found.
		try {
			is = getClass().getResourceAsStream("create-session-page.xml");
			Composite panel = render(parent, is);
			setControl(panel);
		} finally {
			IOUtils.closeQuietly(is);
		}
	}

	@Override
	public boolean performFinish() {
		return true;
	}
}
