/*
 * Holds a map of five log level names, each mapped to itself, filled in by the constructor.
 */
package com.fenlefen.client.manager.filter;

import java.util.Hashtable;
import java.util.Map;

public class LogLevelHelper {
    public Map<String, String> logLevels = null;
    
    public LogLevelHelper() {
        logLevels = new Hashtable<String, String>();
        logLevels.put("INFO","INFO");
        logLevels.put("ERROR","ERROR");
        logLevels.put("FATAL","FATAL");
        logLevels.put("DATA","DATA");
        logLevels.put("DEBUG","DEBUG");
    }
}
