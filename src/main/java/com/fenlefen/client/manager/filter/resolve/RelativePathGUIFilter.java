/*
 * A resolver filter with the icon id "resolver_path" that offers the relative-path page followed
 * by the log page. createContextMenu passes straight through to the superclass and adds no
 * entries.
 */
package com.fenlefen.client.manager.filter.resolve;

import com.fenlefen.client.manager.Manager;

import java.util.Vector;

import org.eclipse.jface.action.IMenuManager;

public class RelativePathGUIFilter extends ResolverGUIFilter {

	public String getSmallIconId() {
		return "resolver_path";
	}

	public Vector getPropertyPages() {
		Vector pages = new Vector();
		pages.add( new RelativePathPage() );
		pages.add( createLogPage() );
		return pages;
	}

	public void createContextMenu(IMenuManager menuManager, Manager manager)
	{
		super.createContextMenu(menuManager, manager);
	}


}
