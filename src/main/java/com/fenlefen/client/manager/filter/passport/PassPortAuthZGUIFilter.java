/*
 * Describes the passport authorization filter to the GUI. It supplies a localised type name, the
 * "passport" icon key and a single category. Its property pages are the authorization page
 * followed by the base class's log page.
 */
package com.fenlefen.client.manager.filter.passport;

import com.fenlefen.client.manager.filter.DefaultGUIFilter;
import com.fenlefen.client.manager.wizard.FenlefenPage;

import java.util.Vector;

public class PassPortAuthZGUIFilter extends DefaultGUIFilter {
	private static String IMAGE_KEY = "passport"; 
	
	@Override
	public String getTypeName() {
		return ___2("AUTHZ_PASSPORT_DEFAULT_NAME");
	}
	
	@Override
	public String getSmallIconId() {
		return IMAGE_KEY;
	}
	
	@Override
	public String[] getCategories() {
		return new String[] { ___2("AUTHZ_PASSPORT_CATEGORY_NAME") };
	}

	/**
	 * Builds a new Vector on each call, so callers get fresh page instances every time.
	 */
	@Override
	public Vector<FenlefenPage> getPropertyPages() {
		Vector<FenlefenPage> ret = new Vector<FenlefenPage>();
		ret.add(new PassPortAuthZPage());
		ret.add(createLogPage());
		return ret;
	}

}
