package com.fenlefen.client.manager.filter.alert;

import com.fenlefen.client.manager.Manager;
import com.fenlefen.es.ESPK;
import com.fenlefen.es.Entity;
import com.fenlefen.es.EntityType;

import org.eclipse.swt.widgets.Shell;

/*
 * This panel is used for creating syslog alerts sent to the local syslog
 * daemon, so the host configuration field is hidden.
 */

public class LocalUnixSyslogAlertPanel extends SyslogAlertPanel {

   public LocalUnixSyslogAlertPanel(Shell parentShell, Manager manager, EntityType type, ESPK parentKey) {

      super(parentShell, manager, type, parentKey);
      // Don't show the host configuration field since these alerts are
      // essentially for
      // syslogd on the localhost
      showHostConfiguration = false;
   }

   public LocalUnixSyslogAlertPanel(Shell parentShell, Manager manager, Entity alert) {

      super(parentShell, manager, alert);
      // Don't show the host configuration field since these alerts are
      // essentially for
      // syslogd on the localhost
      showHostConfiguration = false;
   }

   public String getHelpID() {

      return "alert_local_syslog_help";
   }

}
