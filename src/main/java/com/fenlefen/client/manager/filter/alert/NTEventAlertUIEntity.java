/*
 * Hooks the NT event-log alert type, keyed "NTAlertSystem", into the alert menus. It gives the
 * menu text and icon name and opens an NTEventAlertPanel for adding or editing.
 */
package com.fenlefen.client.manager.filter.alert;

import com.fenlefen.client.manager.EntityDialog;
import com.fenlefen.client.manager.Manager;
import com.fenlefen.es.ESPK;
import com.fenlefen.es.Entity;
import com.fenlefen.es.EntityType;

import org.eclipse.swt.widgets.Shell;

public class NTEventAlertUIEntity extends AlertUIEntityBase
{ 
   /**
    * The entity type string that this UI entity stands for.
    */
   public String getType() { return "NTAlertSystem"; }
   
   public String getMenuText() { return ___2("MENU_ALERT_WINNT_EVENT_LOG_ALERT"); }
   
   public String getRegisteredImageName(){ return "alert_ntevent"; }
   
   /**
    * A new alert goes under parentKey and uses the panel's default title.
    */
   public EntityDialog getAddDialog(Shell shell, Manager manager, EntityType type, ESPK parentKey) 
   { return new NTEventAlertPanel(shell,manager,type,parentKey); }
   
   public EntityDialog getEditDialog(Shell shell, Manager manager, Entity entity) 
   { return new NTEventAlertPanel(shell,manager,entity); }
   
}

//EOF
