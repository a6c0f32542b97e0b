/*
 * Holds a public, mutable map from log level names to numeric code strings, filled in the
 * constructor.
 */
package com.fenlefen.client.manager.filter.util;

import java.util.Hashtable;
import java.util.Map;

public class TraceHelper {
	
	/**
	 * Hashtable throws on null keys or values.
	 */
	public Map<String,String> logLevels = null;

	public TraceHelper() {
		logLevels = new Hashtable<String, String>();
		logLevels.put("INFO", "3");
		logLevels.put("ERROR", "2");
		logLevels.put("FATAL", "0");
		logLevels.put("DATA", "6");
		logLevels.put("DEBUG", "5");
	}
}
