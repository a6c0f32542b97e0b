package com.fenlefen.client.manager.filter.alert;

import com.fenlefen.alert.AlertUIEntity;
import com.fenlefen.common.ResourceBase;

public abstract class AlertUIEntityBase implements AlertUIEntity {
    ResourceBase resourceBase;

    /**
     * Resources are looked up relative to the runtime subclass, so every subclass reads its own
     * bundle.
     */
    public AlertUIEntityBase() {
        resourceBase = new ResourceBase(getClass());
    }

    public String getRegisteredImageName(){
        return "alert_tab";
    }

    public String getString(String key) {
        return resourceBase.getResourceString(key);
    }

    /**
     * The objects are placed into the placeholders of the resource string that the key looks up.
     */
    public String getFormattedString(String key,Object[] objects) {
        return resourceBase.getResourceString(key,objects);
    }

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
