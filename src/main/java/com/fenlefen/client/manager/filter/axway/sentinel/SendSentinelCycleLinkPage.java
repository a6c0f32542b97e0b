/*
 * Wizard page for the cycle-link filter; it is marked complete at construction, and render builds
 * it from send_sentinel_cycle_link_filter_page.xml.
 */
package com.fenlefen.client.manager.filter.axway.sentinel;

import com.fenlefen.client.manager.wizard.FenlefenPage;

import org.eclipse.swt.widgets.Composite;

public class SendSentinelCycleLinkPage extends FenlefenPage
{
	public SendSentinelCycleLinkPage()
	{
		super("SendSentinelCycleLinkPage");
		setTitle(___2("AXWAY_SENTINEL_CYCLE_LINK_FILTER_TITLE"));
		setDescription(___2("AXWAY_SENTINEL_CYCLE_LINK_FILTER_DESCRIPTION"));
		setPageComplete(true);
	}

	@Override
	public String getHelpID()
	{
		return "com.fenlefen.rcp.policystudio.filter.help.send_sentinel_cycle_link_filter_help";
	}

	@Override
	public void createControl(Composite parent)
	{
		// getResourceAsStream resolves the name against this class's package and returns null if
		// no such resource exists.
		Composite panel = this.render(parent, this.getClass().getResourceAsStream("send_sentinel_cycle_link_filter_page.xml"));
		setControl(panel);
	}

}
