/*
 * Dialog for creating or editing a POP client entity, built on EntityContextAdapterDialog. Two
 * constructors take an entity type and parent key for a new entity, and two take an existing
 * entity. In each pair, one uses POP_DIALOG_TITLE as the title and the other takes the caller's
 * title. getFlavor names dlg-pop-server.xml and getHelpID names pop_client_help for the base
 * class.
 */
package com.fenlefen.client.manager.filter.pop;

import com.fenlefen.client.manager.EntityContextAdapterDialog;
import com.fenlefen.client.manager.Manager;
import com.fenlefen.es.ESPK;
import com.fenlefen.es.Entity;
import com.fenlefen.es.EntityType;

import org.eclipse.swt.widgets.Shell;

public class PopDialog extends EntityContextAdapterDialog {
	
	public PopDialog(Shell parentShell, Manager manager, EntityType type, ESPK parentKey)
	{
		super(parentShell,"POP_DIALOG_TITLE", manager, type, parentKey);
	}
	public PopDialog(Shell parentShell, Manager manager, EntityType type, ESPK parentKey,String title)
	{
		super(parentShell,title, manager, type, parentKey);
	}
	public PopDialog(Shell parentShell, Manager manager, Entity entity)
	{
		super(parentShell, "POP_DIALOG_TITLE", manager, entity);
	}
	public PopDialog(Shell parentShell, Manager manager, Entity entity, String title)
	{
		super(parentShell, title, manager, entity);
	}

	public String getHelpID() {
		return "pop_client_help";
	}

	protected String getFlavor()
	{
		return "dlg-pop-server.xml";
	}

}
