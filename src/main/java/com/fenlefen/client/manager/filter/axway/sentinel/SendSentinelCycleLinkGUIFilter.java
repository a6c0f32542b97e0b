/*
 * Adapter for the Sentinel cycle-link filter: it passes "passport" to the base adapter, gives the
 * filter's category and type name text, and builds a new SendSentinelCycleLinkPage each time
 * getPage is called.
 */
package com.fenlefen.client.manager.filter.axway.sentinel;

import com.fenlefen.client.manager.filter.DefaultGUIFilterAdapter;
import com.fenlefen.client.manager.wizard.FenlefenPage;

public class SendSentinelCycleLinkGUIFilter extends DefaultGUIFilterAdapter
{

	public SendSentinelCycleLinkGUIFilter()
	{
		super("passport");
	}

	protected FenlefenPage getPage()
	{
		return new SendSentinelCycleLinkPage();
	}

	@Override
	public String[] getCategories()
	{
		return new String[] {___2("AXWAY_SENTINEL_SEND_CYCLE_LINK_GROUP_NAME")};
	}

	@Override
	public String getTypeName()
	{
		return ___2("AXWAY_SENTINEL_SEND_CYCLE_LINK_FILTER");
	}
}
