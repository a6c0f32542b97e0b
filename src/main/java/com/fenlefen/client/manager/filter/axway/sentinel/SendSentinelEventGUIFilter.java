/*
 * Adapter for the Sentinel event filter, set up like the cycle-link one: "passport", its own
 * category and type name text, and a new SendSentinelEventPage for each getPage call.
 */
package com.fenlefen.client.manager.filter.axway.sentinel;

import com.fenlefen.client.manager.filter.DefaultGUIFilterAdapter;
import com.fenlefen.client.manager.wizard.FenlefenPage;

public class SendSentinelEventGUIFilter extends DefaultGUIFilterAdapter
{

	public SendSentinelEventGUIFilter()
	{
		super("passport");
	}

	protected FenlefenPage getPage()
	{
		return new SendSentinelEventPage();
	}

	@Override
	public String[] getCategories()
	{
		return new String[] {___2("AXWAY_SENTINEL_EVENT_FILTER_GROUP_NAME")};
	}

	@Override
	public String getTypeName()
	{
		return ___2("AXWAY_SENTINEL_EVENT_FILTER");
	}
}
