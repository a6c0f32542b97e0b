/*
 * Describes the syslog alert entity type for the manager UI: the type name SyslogAlertSystem,
 * localized menu text and icon name. Its factories open a SyslogAlertPanel with the default title,
 * in add mode from a type and parent key or in edit mode from an existing entity.
 */
package com.fenlefen.client.manager.filter.alert;

import com.fenlefen.client.manager.EntityDialog;
import com.fenlefen.client.manager.Manager;
import com.fenlefen.es.ESPK;
import com.fenlefen.es.Entity;
import com.fenlefen.es.EntityType;

import org.eclipse.swt.widgets.Shell;

public class SyslogAlertUIEntity extends AlertUIEntityBase{

    public String getType() {
        return "SyslogAlertSystem";
    }

    public String getMenuText() {
        return localize("MENU_ALERT_SYSLOG_REMOTE_ALERT");
    }

    @Override
    public String getRegisteredImageName() {
        return "alert_icon";
    }

    public EntityDialog getAddDialog(Shell shell, Manager manager, EntityType type, ESPK parentKey) {
        return new SyslogAlertPanel(shell, manager, type, parentKey);
    }

    public EntityDialog getEditDialog(Shell shell, Manager manager, Entity entity) {
        return new SyslogAlertPanel(shell, manager, entity);
    }
}
