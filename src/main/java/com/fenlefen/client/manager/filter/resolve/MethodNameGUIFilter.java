/*
 * A resolver filter with the icon id "resolver_method" and a type name from a ___2 key. It has two
 * property pages: the method-name page, then the log page.
 */
package com.fenlefen.client.manager.filter.resolve;

import java.util.Vector;

public class MethodNameGUIFilter extends ResolverGUIFilter {

	public String getSmallIconId() {
		return "resolver_method";
	}

	public String getTypeName() {
		return ___2( "SOAP_OPERATION_NAME_RESOLVER_PALETTE" );
	}

	public Vector getPropertyPages() {
		Vector pages = new Vector();
		pages.add( new MethodNamePage() );
		pages.add( createLogPage() );
		return pages;
	}

	
}
