/*
 * Provides the single property page for the filter, with a localized title and description, a help
 * identifier and a layout rendered from an XML resource.
 */
package com.fenlefen.client.manager.filter.cert;

import com.fenlefen.client.manager.wizard.FenlefenPage;

import java.io.InputStream;

import org.apache.commons.io.IOUtils;
import org.eclipse.swt.widgets.Composite;

/**
 * GUI interface for the Check If Certificates Will Expire filter
 */
public class CheckIfCertsWillExpirePage extends FenlefenPage
{
	public CheckIfCertsWillExpirePage()
	{
		super("CheckIfCertsWillExpirePage");

		setTitle(i18n("CHECK_GATEWAY_CERTS_TITLE"));
		setDescription(i18n("CHECK_GATEWAY_CERTS_DESCRIPTION"));
		// The page is marked complete at construction, so the wizard can finish without any input
		// on this page.
		setPageComplete(true);
	}

	@Override
	public String getHelpID()
	{
		return "com.fenlefen.rcp.policystudio.filter.help.check_if_certs_will_expire_filter_help";
	}

	@Override
	public void createControl(Composite parent)
	{
		InputStream is = null;

		try
		{
			is = getClass().getResourceAsStream("checkifcertswillexpire_page.xml");

			Composite panel = render(parent, is);
			setControl(panel);
		}
		finally
		{
			// Runs even if render throws, so the stream is released on every path; closeQuietly
			// also accepts null.
			IOUtils.closeQuietly(is);
		}
	}

	/**
	 * Nothing is collected here, so finishing always succeeds.
	 */
	public boolean performFinish()
	{
		return true;
	}
}
