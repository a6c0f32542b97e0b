/*
 * Dialog for a proxy server entity. One constructor edits an existing entity, the other creates
 * one of the given type under a parent key, and both use PROXY_SERVER_DIALOG_TITLE. getFlavor
 * names dlg-proxy-server.xml and getHelpID names proxy_server_dialog.help.
 */
package com.fenlefen.client.manager.filter.proxy;

import com.fenlefen.client.manager.EntityContextAdapterDialog;
import com.fenlefen.client.manager.Manager;
import com.fenlefen.es.ESPK;
import com.fenlefen.es.Entity;
import com.fenlefen.es.EntityType;

import org.eclipse.swt.widgets.Shell;

public class ProxyServerDialog extends EntityContextAdapterDialog
{
	public ProxyServerDialog(Shell parentShell, Manager manager, Entity e)
	{
		super(parentShell, "PROXY_SERVER_DIALOG_TITLE", manager, e);
	}
	public ProxyServerDialog(Shell parentShell, Manager manager, EntityType type, ESPK parentKey)
	{
		super(parentShell, "PROXY_SERVER_DIALOG_TITLE", manager, type, parentKey);
	}

	public String getHelpID() {
		return "proxy_server_dialog.help";
	}
	
	protected String getFlavor()
	{
		return "dlg-proxy-server.xml";
	}
}
