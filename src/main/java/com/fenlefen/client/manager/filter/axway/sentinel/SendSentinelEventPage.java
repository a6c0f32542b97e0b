/*
 * Wizard page for the Sentinel event filter; its controls come from
 * send_sentinel_event_filter_page.xml in this package.
 */
package com.fenlefen.client.manager.filter.axway.sentinel;

import com.fenlefen.client.manager.wizard.FenlefenPage;

import org.eclipse.swt.widgets.Composite;

public class SendSentinelEventPage extends FenlefenPage
{
	public SendSentinelEventPage()
	{
		super("SendSentinelEventPage");
		setTitle(___2("AXWAY_SENTINEL_EVENT_FILTER_TITLE"));
		setDescription(___2("AXWAY_SENTINEL_EVENT_FILTER_DESCRIPTION"));
		setPageComplete(true);
	}

	@Override
	public String getHelpID()
	{
		return "com.fenlefen.rcp.policystudio.filter.help.send_sentinel_event_filter_help";
	}

	@Override
	public void createControl(Composite parent)
	{
		Composite panel = this.render(parent, this.getClass().getResourceAsStream("send_sentinel_event_filter_page.xml"));
		// setControl gives the rendered panel to the wizard as this page's top control, and
		// createControl must set it before the page can be shown.
		setControl(panel);
	}

}
