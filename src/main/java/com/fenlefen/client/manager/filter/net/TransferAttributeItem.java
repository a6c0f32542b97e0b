package com.fenlefen.client.manager.filter.net;

import com.fenlefen.es.ESPK;
import com.fenlefen.es.Entity;
import com.fenlefen.es.EntityStore;
import com.fenlefen.es.EntityStoreException;
import com.fenlefen.trace.Trace;

import java.util.Properties;

/**
 * Holds the data for an element of TransferAttribute.
 * 
 * 
 */
public class TransferAttributeItem {
    /**
     * Null when the item was built from a name and value and has not been stored.
     */
    ESPK key = null;
    String name = "";
    String value = "";

    /**
     * Constructor.
     * 
     * @param key
     *            the entity key.
     * @param store
     *            the entity store.
     */
    public TransferAttributeItem(ESPK key, EntityStore store) {
        try {
            this.key = key;
            // For the null key nothing is loaded and name and value stay empty. The key is
            // compared by identity, not with equals.
            if (key != EntityStore.ES_NULL_PK) {
                Entity entity = store.getEntity(key);
                this.name = entity.getStringValue("name");
                this.value = entity.getStringValue("value");
            }
        } catch (EntityStoreException exp) {
            Trace.error(new StringBuilder("There was a problem loading the requirement ").append(key).append(" from the library: ").append(exp.getMessage()).toString());
            Trace.debug(exp);
        }
    }

    /**
     * Constructor.
     * 
     * @param name
     *            the name attribute.
     * @param value
     *            the value attribute.
     */
    public TransferAttributeItem(String name, String value) {
        this.name = name;
        this.value = value;
    }

    /**
     * Get the name string.
     * 
     * @return the name.
     */
    public String getName() {
        return name;
    }

    /**
     * Get the value.
     * 
     * @return the value.
     */
    public String getValue() {
        return value;
    }

    public Properties getAttributes() {
        Properties props = new Properties();
        // Properties.setProperty throws NullPointerException if the name or value is null.
        props.setProperty("name", getName());
        props.setProperty("value", getValue());
        return props;
    }

    /**
     * Set the name.
     * 
     * @param name
     *            name.
     */
    public void setName(String name) {
        this.name = name;
    }

    /**
     * Set the value.
     * 
     * @param value
     *            the value.
     */
    public void setValue(String value) {
        this.value = value;
    }

    public ESPK getPK() {
        return key;
    }
}
