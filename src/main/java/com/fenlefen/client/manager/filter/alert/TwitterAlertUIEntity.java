/*
 * Describes the Twitter alert entity type for the manager UI: the type name TwitterAlertSystem,
 * localized menu text and the alert_twitter icon name. Its factories open a TwitterAlertPanel,
 * either to add an entity under a parent key or to edit an existing one.
 */
package com.fenlefen.client.manager.filter.alert;

import com.fenlefen.client.manager.EntityDialog;
import com.fenlefen.client.manager.Manager;
import com.fenlefen.es.ESPK;
import com.fenlefen.es.Entity;
import com.fenlefen.es.EntityType;

import org.eclipse.swt.widgets.Shell;

public class TwitterAlertUIEntity extends AlertUIEntityBase{

    public String getType() {
        return "TwitterAlertSystem";
    }

    public String getMenuText() {
        return localize("MENU_ALERT_TWITTER_ALERT");
    }

    @Override
    public String getRegisteredImageName() {
        return "alert_twitter";
    }

    public EntityDialog getAddDialog(Shell shell, Manager manager, EntityType type, ESPK parentKey) {
        return new TwitterAlertPanel(shell, manager, type, parentKey);
    }

    public EntityDialog getEditDialog(Shell shell, Manager manager, Entity entity) {
        return new TwitterAlertPanel(shell, manager, entity);
    }
}
