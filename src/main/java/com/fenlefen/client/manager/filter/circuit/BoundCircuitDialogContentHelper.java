package com.fenlefen.client.manager.filter.circuit;

/**
 * Content Helper for Dialog Box For Custom Circuit
 * 
 */
public class BoundCircuitDialogContentHelper {

    /**
     * Fixed list of language names; nothing here reads it.
     */
    public String[] languages = { "English", "German", "French" };

}
