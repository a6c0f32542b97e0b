/*
 * Hooks the SNMP alert type, keyed "SnmpAlertSystem", into the alert menus. It gives the localized
 * menu text and a shared alert icon and opens an SNMPAlertPanel for both adding and editing.
 */
package com.fenlefen.client.manager.filter.alert;

import com.fenlefen.client.manager.EntityDialog;
import com.fenlefen.client.manager.Manager;
import com.fenlefen.es.ESPK;
import com.fenlefen.es.Entity;
import com.fenlefen.es.EntityType;

import org.eclipse.swt.widgets.Shell;

public class SNMPAlertUIEntity extends AlertUIEntityBase
{ 
	/**
	 * This type string identifies which alert entities this UI entity handles.
	 */
	public String getType() { return "SnmpAlertSystem"; }

	/**
	 * Text for add menu
	 */
	public String getMenuText()
	{
		return ___2("MENU_ALERT_SNMP_ALERT");
	}

	/**
	 * The same "alert_icon" image name used by the OPSEC alert entry.
	 */
	public String getRegisteredImageName(){ return "alert_icon"; }

	/**
	 * Adding a new instance of Entity.
	 */
	public EntityDialog getAddDialog(Shell shell, Manager manager, EntityType type, ESPK parentKey) 
	{ return new SNMPAlertPanel(shell,manager,type,parentKey); }

	/**
	 * Editing an existing instance of Entity.
	 */
	public EntityDialog getEditDialog(Shell shell, Manager manager, Entity entity) 
	{ return new SNMPAlertPanel(shell,manager,entity); }

}

//EOF
