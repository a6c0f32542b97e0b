/*
 * Wizard page whose controls are rendered from the Log_page.xml resource beside this class; the
 * page is complete from the start.
 */
package com.fenlefen.client.manager.filter.log;

import com.fenlefen.client.manager.wizard.FenlefenPage;

import java.io.InputStream;

import org.apache.commons.io.IOUtils;
import org.eclipse.swt.widgets.Composite;

public class LogPage extends FenlefenPage
{
	public LogPage()
	{
		super("logPage");
		setTitle(getString("LOG_PAGE_TITLE"));
		setDescription(getString("LOG_PAGE_SUMMARY"));
		setPageComplete(true);
	}

	@Override
	public String getHelpID()
	{
		return "log.help";
	}

	@Override
	public void createControl(Composite parent)
	{
		InputStream is = null;
		try {
			is = this.getClass().getResourceAsStream("Log_page.xml");
			Composite panel = render(parent, is);
			setControl(panel);
		} finally {
			// Runs even if render throws, and accepts a null stream.
			IOUtils.closeQuietly(is);
		}
	}
}
