/*
 * Filter type entry that gives the base class the "single_user" icon id, reports a single category
 * and a type name from its constant keys, and returns a fresh AuthZUserFilterPage each time
 * getPage is called.
 */
package com.fenlefen.client.manager.filter.user;

import com.fenlefen.client.manager.filter.DefaultGUIFilterAdapter;
import com.fenlefen.client.manager.wizard.FenlefenPage;

public class AuthZUserGUIFilter extends DefaultGUIFilterAdapter{

	private final static String FILTER_GROUP_UTIL = "FILTER_GROUP_AUTHORISATION";
	private static final String USER_AUTHORISATION_FILTER = "USER_AUTHORISATION_FILTER";

	/**
	 * The icon to use in the UI
	 */
	public AuthZUserGUIFilter() 
	{
		super("single_user");
	}

	public String[] getCategories() 
	{
		return new String[] {_(FILTER_GROUP_UTIL)};
	}
	protected FenlefenPage getPage() 
	{
		return new AuthZUserFilterPage();
	}
	public String getTypeName() 
	{
		return _(USER_AUTHORISATION_FILTER);
	}	
}
