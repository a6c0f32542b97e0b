/*
 * Holds one interval's start and end as strings, plus the store key when it was loaded from an
 * existing Interval entity.
 */
package com.fenlefen.client.manager.filter.host;

import com.fenlefen.es.ESPK;
import com.fenlefen.es.Entity;
import com.fenlefen.es.EntityStore;
import com.fenlefen.es.EntityStoreException;
import com.fenlefen.trace.Trace;

import java.util.Properties;

public class HTTPWatchdogIntervalItem {

	ESPK key = null;
	String start;
	String end;
	
	/**
	 * Reads start and end from the entity unless the key is the store's null key; a load failure
	 * is traced and leaves both values null.
	 */
	public HTTPWatchdogIntervalItem(ESPK key, EntityStore store) {
		try {
			this.key = key;			
			if(key != EntityStore.ES_NULL_PK) {
				Entity entity = store.getEntity(key);
				start = entity.getStringValue("start");
				end = entity.getStringValue("end");
			}
		} catch (EntityStoreException exp) {
			Trace.error("There was a problem loading the requirement " + key + " from the library: " + exp.getMessage());
			Trace.debug(exp);
		}
	}
	
	public HTTPWatchdogIntervalItem() {		
	}
	
	public HTTPWatchdogIntervalItem(String start, String end) {
		this.start = start;
		this.end = end;
	}

	public String getStart() {
		return start;
	}

	public String getEnd() {
		return end;
	}

	/**
	 * Property set handed to AddEntityCommand; both values must be non-null, because Properties
	 * rejects null values.
	 */
	public Properties getAttributes() {
		Properties props = new Properties();
		props.setProperty("start",getStart());
		props.setProperty("end",getEnd());
		return props;
	}

	public void setStart(String start) {
		this.start = start;
	}

	public void setEnd(String end) {
		this.end = end;
	}

	public ESPK getPK() {
		return key;
	}
}
