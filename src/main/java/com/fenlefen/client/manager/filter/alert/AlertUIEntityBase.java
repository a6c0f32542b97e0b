/*
 * Base for alert destination UI entries. It supplies a fixed image name and string lookup, and
 * leaves the type, menu text and the add and edit dialogs to subclasses. Every string accessor
 * resolves the key through one ResourceBase.
 */
package com.fenlefen.client.manager.filter.alert;

import com.fenlefen.alert.AlertUIEntity;
import com.fenlefen.client.manager.EntityDialog;
import com.fenlefen.client.manager.Manager;
import com.fenlefen.common.ResourceBase;
import com.fenlefen.es.ESPK;
import com.fenlefen.es.Entity;
import com.fenlefen.es.EntityType;

import org.eclipse.swt.widgets.Shell;

public abstract class AlertUIEntityBase implements AlertUIEntity {
    ResourceBase resourceBase;

    public AlertUIEntityBase() {
        // getClass() returns the concrete subclass, so strings resolve against that subclass's
        // resources rather than this base's.
        resourceBase = new ResourceBase(getClass());
    }

    public String getRegisteredImageName(){
        return "alert_tab";
    }

    /**
     * The entity type name of the alert destination.
     */
    public abstract String getType();

    public abstract String getMenuText();

    public abstract EntityDialog getAddDialog(Shell shell, Manager manager, EntityType type, ESPK parentKey);

    public abstract EntityDialog getEditDialog(Shell shell, Manager manager, Entity entity);

    public String getString(String key) {
        return resourceBase.getResourceString(key);
    }

    /**
     * The objects are passed to ResourceBase together with the key, to be filled into the resolved
     * string.
     */
    public String getFormattedString(String key,Object[] objects) {
        return resourceBase.getResourceString(key,objects);
    }

    /**
     * Each of these four methods delegates to getString with the same key and returns the same
     * result.
     */
    public String ___2(String key) {
        return getString(key);
    }

    public String localize(String key) {
        return getString(key);
    }

    public String translate(String key) {
        return getString(key);
    }

    public String getMessage(String key) {
        return getString(key);
    }
}
