/*
 * Describes the local syslog alert kind to the manager. It names the store type
 * LocalSyslogAlertSystem, supplies a translated menu label and the alert icon, and returns a
 * LocalUnixSyslogAlertPanel both for adding, from a type and parent key, and for editing an
 * existing alert entity.
 */
package com.fenlefen.client.manager.filter.alert;

import com.fenlefen.client.manager.EntityDialog;
import com.fenlefen.client.manager.Manager;
import com.fenlefen.es.ESPK;
import com.fenlefen.es.Entity;
import com.fenlefen.es.EntityType;

import org.eclipse.swt.widgets.Shell;

public class LocalUnixSyslogAlertUIEntity extends AlertUIEntityBase {

   @Override
   public String getType() {

      return "LocalSyslogAlertSystem";
   }

   @Override
   public String getMenuText() {

      return translate("MENU_ALERT_SYSLOG_LOCAL_ALERT");
   }

   @Override
   public String getRegisteredImageName() {

      return "alert_icon";
   }

   @Override
   public EntityDialog getAddDialog(Shell shell, Manager manager, EntityType type, ESPK parentKey) {

      return new LocalUnixSyslogAlertPanel(shell, manager, type, parentKey);
   }

   @Override
   public EntityDialog getEditDialog(Shell shell, Manager manager, Entity entity) {

      return new LocalUnixSyslogAlertPanel(shell, manager, entity);
   }

}
