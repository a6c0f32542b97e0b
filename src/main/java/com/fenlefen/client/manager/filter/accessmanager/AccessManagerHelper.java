/*
 * Holds static tables of trace and log level names, each mapped to itself. Only the constructor
 * fills them, so they are empty until an instance exists. Creating further instances rewrites the
 * same entries.
 */
package com.fenlefen.client.manager.filter.accessmanager;

import java.util.Hashtable;

public class AccessManagerHelper {

	public static final Hashtable traceLevels = new Hashtable();
	public static final Hashtable logLevels = new Hashtable();

	public AccessManagerHelper() {
		traceLevels.put("off", "off");
		traceLevels.put("error", "error");
		traceLevels.put("warning", "warning");
		traceLevels.put("message", "message");

		logLevels.put("NONE", "NONE");
		logLevels.put("ALLOW", "ALLOW");
		logLevels.put("DENY", "DENY");
		logLevels.put("BOTH", "BOTH");
		logLevels.put("DECISION", "DECISION");
	}
}
