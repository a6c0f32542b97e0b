/*
 * Hooks the OPSEC alert type, keyed "OpsecAlertSystem", into the alert menus. It gives the menu
 * text and a shared alert icon and opens an OPSECAlertPanel for adding or editing.
 */
package com.fenlefen.client.manager.filter.alert;

import com.fenlefen.client.manager.EntityDialog;
import com.fenlefen.client.manager.Manager;
import com.fenlefen.es.ESPK;
import com.fenlefen.es.Entity;
import com.fenlefen.es.EntityType;

import org.eclipse.swt.widgets.Shell;

public class OPSECAlertUIEntity extends AlertUIEntityBase
{

	public String getType() {
		return "OpsecAlertSystem";
	}

	public String getMenuText()
	{
		return ___2("MENU_ALERT_OPSEC_ALERT");
	}

	public String getRegisteredImageName()
	{
		return "alert_icon";
	}

	/**
	 * Uses the panel constructor that applies the default OPSEC title.
	 */
	public EntityDialog getAddDialog(Shell shell, Manager manager, EntityType type, ESPK parentKey)
	{
		return new OPSECAlertPanel(shell, manager, type, parentKey);
	}

	public EntityDialog getEditDialog(Shell shell, Manager manager, Entity entity)
	{
		return new OPSECAlertPanel(shell, manager, entity);
	}

}
