/*
 * Holds one lookup attribute's name and namespace, loaded from an entity store by key or created
 * from a name alone, and exposes both as properties.
 */
package com.fenlefen.client.manager.filter.attribute;

import com.fenlefen.es.ESPK;
import com.fenlefen.es.Entity;
import com.fenlefen.es.EntityStore;
import com.fenlefen.es.EntityStoreException;
import com.fenlefen.trace.Trace;

import java.util.Properties;

public class LookupAttributeItem implements AttributeConstants{
	ESPK key = null;
	String name = "";
	String namespace = "";
	
	public LookupAttributeItem(ESPK key, EntityStore store) {
		try {
			this.key = key;
			// The null key skips the store read and keeps the empty defaults; on a store error
			// each field keeps whatever was read before the failure.
			if (key != EntityStore.ES_NULL_PK) {
				Entity entity = store.getEntity(key);
				name = entity.getStringValue("name");
				namespace = entity.getStringValue("namespace");
			}
		} catch(EntityStoreException exp) {
			Trace.error("There was a problem loading the requirement " + key + " from the library: " + exp.getMessage());
			Trace.debug(exp);
		}
	}

	public LookupAttributeItem(String name) {
		 this.name = name;
	}
		
		public String getName() {
			return name;
		}
		
		/**
		 * Returns an empty string in place of a null namespace, for example one set through
		 * setNamespace(null).
		 */
		public String getNamespace() {
			if(namespace == null) 
				return "";
			else
				return namespace;
		} 
		
		public Properties getAttributes() {
			Properties prop = new Properties();
			prop.setProperty("name", getName());
			prop.setProperty("namespace", getNamespace());
			return prop;
		}
		
		public void setName(String name) {
			this.name = name;
		}

		public void setNamespace(String name) {
			this.namespace = name;
		}

		public ESPK getPK() {
			return key;
		}

}
